/*
 * Looks up a dictionary by code, first through the cache service and then through the remote
 * client. A cache hit is wrapped here in a success result. A miss, or any exception from the
 * cache, falls through to securityDicRemote, whose result is returned unchanged.
 */
package cn.ralralia.web.dic.service.impl;

import cn.ralralia.format.result.ObjectResponseResult;
import cn.ralralia.format.result.builder.ObjectResponseResultBuilder;
import cn.ralralia.system.domain.SysDictionary;
import cn.ralralia.web.dic.remote.SecurityDicRemote;
import cn.ralralia.web.dic.service.SecurityDicCacheService;
import cn.ralralia.web.dic.service.SecurityDicService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheConfig;
import org.springframework.stereotype.Service;

/**
 * 查询数据字典服务
 * 实现redis缓存
 */
@Service
@CacheConfig(cacheNames = "%$-system-server:sysDictionary")
public class SecurityDicServiceImpl implements SecurityDicService {

    @Autowired
    SecurityDicRemote securityDicRemote;

    @Autowired
    SecurityDicCacheService dicCacheService;

    @Override
    public ObjectResponseResult<SysDictionary> findByDicCode(String dicCode) {
        SysDictionary dictionary=getRedis(dicCode);
        if(dictionary!=null){
            return new ObjectResponseResultBuilder<SysDictionary>().success().setData(dictionary).build();
        }

        return securityDicRemote.dictionary(dicCode);
    }

    /**
     * Every exception from the cache lookup is caught and reported as a miss. A cache outage
     * therefore costs a remote call instead of failing the request.
     */
    private SysDictionary getRedis(String dicCode){
        try{
            return dicCacheService.findDicCodeByRedis(dicCode);
        }catch (Exception e){
            return null;
        }
    }
}
