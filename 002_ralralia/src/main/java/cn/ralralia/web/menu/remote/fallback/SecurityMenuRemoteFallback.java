/*
 * Feign fallback factory for SecurityMenuRemote. When a call to system-server fails, create
 * receives the cause and returns a client whose four methods each answer with
 * buildFailureObjectResult from BaseFallback. Callers therefore get a failure result instead of
 * the exception.
 */
package cn.ralralia.web.menu.remote.fallback;

import cn.ralralia.format.result.ObjectResponseResult;
import cn.ralralia.interaction.BaseFallback;
import cn.ralralia.system.domain.SysResource;
import cn.ralralia.web.menu.dto.SysRoleDto;
import cn.ralralia.web.menu.remote.SecurityMenuRemote;

import feign.hystrix.FallbackFactory;

import java.util.List;

import org.springframework.stereotype.Component;

/**
 * 菜单远程接口的降级实现，所有调用均返回失败结果
 */
@Component
public class SecurityMenuRemoteFallback extends BaseFallback implements FallbackFactory<SecurityMenuRemote> {

    @Override
    public SecurityMenuRemote create(Throwable cause) {
        // The cause is passed to outputException only when it carries a message, and a cause
        // without one is dropped without output.
        if(cause.getMessage()!=null){
            outputException(cause);
        }

        // A new anonymous client is built for each failure. It keeps no state and ignores its
        // arguments.
        return new SecurityMenuRemote(){

            @Override
            public ObjectResponseResult<List<SysResource>> findMenuByUsername(String username) {
                return buildFailureObjectResult();
            }

            @Override
            public ObjectResponseResult<List<SysResource>> findMenuByUsernameAndSysname(String username, String sysname) {
                return buildFailureObjectResult();
            }

            @Override
            public ObjectResponseResult<List<SysResource>> findAll() {
                return buildFailureObjectResult();
            }

            @Override
            public ObjectResponseResult<List<SysRoleDto>> findRoleAll() {
                return buildFailureObjectResult();
            }


        };

    }
}
