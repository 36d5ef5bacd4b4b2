package cn.ralralia.web.company.service;

import cn.ralralia.format.result.ObjectResponseResult;
import cn.ralralia.system.domain.CompanyBank;
import cn.ralralia.system.domain.CompanyBasicInfo;

import org.springframework.web.bind.annotation.PathVariable;

/**
 * 系统企业基础信息服务接口类
 */
public interface SystemCompanyService {
    /**
     * 查询公司基础信息
     * @param userid
     * @return
     */
    ObjectResponseResult<CompanyBasicInfo> findCompanyInfo(@PathVariable(value = "userid") String userid);

    /**
     * 查询公司银行信息
     * @param userid
     * @return
     */
    ObjectResponseResult<CompanyBank> findCompanyBankInfo(@PathVariable(value = "userid") String userid);
}
