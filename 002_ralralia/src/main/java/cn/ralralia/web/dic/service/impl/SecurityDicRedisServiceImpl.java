/*
 * Serves dictionary entries by code from the cache named in @CacheConfig. The method body returns
 * null, so a value comes back only when the Spring cache already holds one for that code.
 */
package cn.ralralia.web.dic.service.impl;

import cn.ralralia.system.domain.SysDictionary;
import cn.ralralia.web.dic.service.SecurityDicCacheService;

import org.springframework.cache.annotation.CacheConfig;
import org.springframework.cache.annotation.Cacheable;
import org.springframework.stereotype.Service;

/**
 * 从redis缓存读取数据字典，缓存未命中时返回null
 */
@Service
@CacheConfig(cacheNames = "%$-system-server:sysDictionary")
public class SecurityDicRedisServiceImpl implements SecurityDicCacheService {

    /**
     * On a miss the body runs and returns null, and the unless clause then stores nothing, so
     * misses are never cached.
     */
    @Override
    @Cacheable(key = "#dicCode", unless = "#result == null")
    public SysDictionary findDicCodeByRedis(String dicCode) {
        return null;
    }

}
