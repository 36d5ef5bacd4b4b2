/*
 * Spring service that implements SystemCompanyService by forwarding each lookup unchanged to the
 * injected Feign client. Results, including the failure result from its fallback, reach callers
 * exactly as returned.
 */
package cn.ralralia.web.company.service.impl;

import cn.ralralia.format.result.ObjectResponseResult;
import cn.ralralia.system.domain.CompanyBank;
import cn.ralralia.system.domain.CompanyBasicInfo;
import cn.ralralia.web.company.remote.SystemCompanyRemote;
import cn.ralralia.web.company.service.SystemCompanyService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * 系统公司服务实现类
 */
@Service
public class SystemCompanyServiceImpl implements SystemCompanyService {

    /**
     * Package-private field filled by Spring after construction, so it is null until injection
     * completes.
     */
    @Autowired
    SystemCompanyRemote systemCompanyRemote;

    @Override
    public ObjectResponseResult<CompanyBasicInfo> findCompanyInfo(String userid) {
        return systemCompanyRemote.findCompanyInfo(userid);
    }

    @Override
    public ObjectResponseResult<CompanyBank> findCompanyBankInfo(String userid) {
        return systemCompanyRemote.findCompanyBankInfo(userid);
    }
}
