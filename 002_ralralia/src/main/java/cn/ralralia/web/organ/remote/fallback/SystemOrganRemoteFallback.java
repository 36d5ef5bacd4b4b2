/*
 * Builds a replacement SystemOrganRemote for failed organ calls. Each create call logs the cause
 * through BaseFallback and returns an anonymous implementation. Both of its methods answer with a
 * failure result and never contact the service.
 */
package cn.ralralia.web.organ.remote.fallback;

import cn.ralralia.format.result.ObjectResponseResult;
import cn.ralralia.interaction.BaseFallback;
import cn.ralralia.system.domain.SysOrgan;
import cn.ralralia.web.organ.remote.SystemOrganRemote;

import feign.hystrix.FallbackFactory;

import java.util.List;

import org.springframework.stereotype.Component;

@Component
public class SystemOrganRemoteFallback extends BaseFallback implements FallbackFactory<SystemOrganRemote> {


    @Override
    public SystemOrganRemote create(Throwable throwable) {

        // Logging is skipped when the throwable has no message, but create still returns the
        // failing implementation.
        if (throwable.getMessage() != null) {
            outputException(throwable);
        }


        return new SystemOrganRemote() {
            @Override
            public ObjectResponseResult<List<SysOrgan>> findChild(String id) {
                return buildFailureObjectResult();
            }

            @Override
            public ObjectResponseResult<List<SysOrgan>> find(String id) {
                return buildFailureObjectResult();
            }
        };
    }
}
