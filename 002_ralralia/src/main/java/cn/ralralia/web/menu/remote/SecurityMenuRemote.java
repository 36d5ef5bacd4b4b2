package cn.ralralia.web.menu.remote;

import cn.ralralia.format.result.ObjectResponseResult;
import cn.ralralia.system.domain.SysResource;
import cn.ralralia.web.menu.dto.SysRoleDto;
import cn.ralralia.web.menu.remote.fallback.SecurityMenuRemoteFallback;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;

/**
 * <pre>
 *
 *  Description:菜单相关api服务
 *
 * </pre>
 *
 */
@FeignClient(name = "system-server", fallbackFactory = SecurityMenuRemoteFallback.class)
public interface SecurityMenuRemote {

    /**
     * 某个用户的菜单资源
     * @param username 用户名
     */
    @GetMapping(value = "/api/sys/resource/menu/{username}")
    ObjectResponseResult<List<SysResource>> findMenuByUsername(@PathVariable("username")String username);

    /**
     * 某个用户的某个子系统资源
     * @param username 用户名
     * @param sysname 子系统
     */
    @GetMapping(value = "/api/sys/resource/menu/{username}/{sysname}")
    ObjectResponseResult<List<SysResource>> findMenuByUsernameAndSysname(@PathVariable("username")String username,@PathVariable("sysname")String sysname);

    /**
     * 查询所有资源
     */
    @PostMapping(value = "/api/sys/resource/all")
    ObjectResponseResult<List<SysResource>> findAll();
    

    /**
     * 查询所有角色
     */
    @PostMapping(value = "/api/sys/role/all")
    ObjectResponseResult<List<SysRoleDto>> findRoleAll();
}
