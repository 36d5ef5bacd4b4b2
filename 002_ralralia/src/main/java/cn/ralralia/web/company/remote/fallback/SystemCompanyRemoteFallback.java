/*
 * Fallback factory for the company remote client. When a call fails, create receives the cause and
 * logs it through the inherited outputException. It returns a substitute client whose two lookups
 * both return the inherited failure result, ignoring userid.
 */
package cn.ralralia.web.company.remote.fallback;

import cn.ralralia.format.result.ObjectResponseResult;
import cn.ralralia.interaction.BaseFallback;
import cn.ralralia.system.domain.CompanyBank;
import cn.ralralia.system.domain.CompanyBasicInfo;
import cn.ralralia.web.company.remote.SystemCompanyRemote;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

/**
 *查询企业信息Hystrix兜底类
 */
@Component
public class SystemCompanyRemoteFallback extends BaseFallback implements FallbackFactory<SystemCompanyRemote> {
    @Override
    public SystemCompanyRemote create(Throwable throwable) {
        // A Throwable with a null message is not logged at all.
        if (throwable.getMessage() != null) {
            outputException(throwable);
        }
        return new SystemCompanyRemote() {
            @Override
            public ObjectResponseResult<CompanyBasicInfo> findCompanyInfo(String userid) {
                return buildFailureObjectResult();
            }

            @Override
            public ObjectResponseResult<CompanyBank> findCompanyBankInfo(String userid) {
                return buildFailureObjectResult();
            }
        };
    }
}
