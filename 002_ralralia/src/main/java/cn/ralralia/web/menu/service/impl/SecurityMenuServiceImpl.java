/*
 * Answers menu, resource and role queries by passing each one to SecurityMenuRemote. Spring's
 * securityMenu cache sits in front of the two menu lookups. A successful result is stored under a
 * key built from the arguments, and the two clean methods remove the entry with that same key, so
 * the next lookup goes back to the remote.
 */
package cn.ralralia.web.menu.service.impl;

import cn.ralralia.format.result.ObjectResponseResult;
import cn.ralralia.system.domain.SysResource;
import cn.ralralia.web.menu.dto.SysRoleDto;
import cn.ralralia.web.menu.remote.SecurityMenuRemote;
import cn.ralralia.web.menu.service.SecurityMenuService;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

@Service
@CacheConfig(cacheNames = "securityMenu")
public class SecurityMenuServiceImpl implements SecurityMenuService {

    @Autowired
    SecurityMenuRemote securityMenuRemote;


    /**
     * The unless check runs after the call, so a result whose success flag is false is still
     * returned but not cached, and a repeat call retries the remote.
     */
    @Override
    @Cacheable(key = "#username", unless = "!#result.success")
    public ObjectResponseResult<List<SysResource>> findMenuByUsername(String username) {
        return securityMenuRemote.findMenuByUsername(username);
    }


    /**
     * The key joins username and sysname with no separator, so "admin" and "crm" give "admincrm";
     * cleanMenuByUsernameAndSysname builds the same key.
     */
    @Override
    @Cacheable(key = "#username+#sysname", unless = "!#result.success")
    public ObjectResponseResult<List<SysResource>> findMenuByUsernameAndSysname(String username, String sysname) {
        return securityMenuRemote.findMenuByUsernameAndSysname(username, sysname);
    }

    // 缓存清除由 @CacheEvict 完成
    @Override
    @CacheEvict(key = "#username")
    public void cleanMenuByUsername(String username) {
    }

    @Override
    @CacheEvict(key = "#username+#sysname")
    public void cleanMenuByUsernameAndSysname(String username, String sysname) {

    }

    /**
     * This query and findRoleAll are not cached, so every call reaches the remote.
     */
    @Override
    public ObjectResponseResult<List<SysResource>> findResourceAll() {
        return securityMenuRemote.findAll();
    }

    @Override
    public ObjectResponseResult<List<SysRoleDto>> findRoleAll() {
        return securityMenuRemote.findRoleAll();
    }
}
