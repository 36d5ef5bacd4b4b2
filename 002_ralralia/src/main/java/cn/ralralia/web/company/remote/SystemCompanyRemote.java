package cn.ralralia.web.company.remote;

import cn.ralralia.format.result.ObjectResponseResult;
import cn.ralralia.system.domain.CompanyBank;
import cn.ralralia.system.domain.CompanyBasicInfo;
import cn.ralralia.web.company.remote.fallback.SystemCompanyRemoteFallback;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

/**
 * 根据用户id查询远程接口类
 */
@FeignClient(name = "system-server", fallbackFactory = SystemCompanyRemoteFallback.class)
public interface SystemCompanyRemote {
    /**
     * 查询公司基础信息
     * @param userid
     * @return
     */
    @GetMapping("/api/support/company-basic-info/{userid}")
    ObjectResponseResult<CompanyBasicInfo> findCompanyInfo(@PathVariable(value = "userid") String userid);

    /**
     * 查询公司银行信息
     * @param userid
     * @return
     */
    @GetMapping("/api/support/company-bank/{userid}")
    ObjectResponseResult<CompanyBank> findCompanyBankInfo(@PathVariable(value = "userid") String userid);

}
