/*
 * Builds the dictionary client used when a remote call fails. The cause is logged if it has a
 * message, and the returned client answers every code with the inherited failure result.
 */
package cn.ralralia.web.dic.remote.fallback;

import cn.ralralia.format.result.ObjectResponseResult;
import cn.ralralia.interaction.BaseFallback;
import cn.ralralia.system.domain.SysDictionary;
import cn.ralralia.web.dic.remote.SecurityDicRemote;

import feign.hystrix.FallbackFactory;

import org.springframework.stereotype.Component;

/**
 * 根据字典编码查询Hystrix兜底
 */
@Component
public class SecurityDicRemoteFallback extends BaseFallback implements FallbackFactory<SecurityDicRemote> {

    @Override
    public SecurityDicRemote create(Throwable throwable) {
        // Skips logging for errors whose message is null.
        if (throwable.getMessage() != null) {
            outputException(throwable);
        }
        return new SecurityDicRemote() {
            @Override
            public ObjectResponseResult<SysDictionary> dictionary(String code) {
                return buildFailureObjectResult();
            }
        };
    }
}
