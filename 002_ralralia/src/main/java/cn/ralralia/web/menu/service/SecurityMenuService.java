/*
 * Declares the menu, resource and role queries. A user's menus can be fetched in full or narrowed
 * to one system, and each of those two views has a matching clean method. Every query returns its
 * list wrapped in an ObjectResponseResult.
 */
package cn.ralralia.web.menu.service;

import cn.ralralia.format.result.ObjectResponseResult;
import cn.ralralia.system.domain.SysResource;
import cn.ralralia.web.menu.dto.SysRoleDto;

import java.util.List;

/**
 * Each clean method takes the same arguments as its menu lookup, so an implementation can key
 * cached entries and evictions the same way.
 */
public interface SecurityMenuService {

    /**
     * @Description 根据用户名查询对应用户菜单
    **/
    ObjectResponseResult<List<SysResource>> findMenuByUsername(String username);

    /**
     * @Description 根据用户名查询 单独系统的菜单
    **/
    ObjectResponseResult<List<SysResource>> findMenuByUsernameAndSysname(String username, String sysname);

    /**
     * @Description 清空指定用户名用户缓存
    **/
    void cleanMenuByUsername(String username);

    /**
     * @Description 清空指定用户名用户单独系统缓存
    **/
    void cleanMenuByUsernameAndSysname(String username, String sysname);


    /**
    * @Description 查询所有的系统权限
    **/
    ObjectResponseResult<List<SysResource>> findResourceAll();

    /**
     * @Description 查询所有的角色
    **/
    ObjectResponseResult<List<SysRoleDto>> findRoleAll();
}
