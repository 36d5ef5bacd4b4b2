package cn.ralralia.web.dic.service;

import cn.ralralia.system.domain.SysDictionary;

/**
 * 字典缓存服务
 */
public interface SecurityDicCacheService {
    /**
     * 根据字典编码查询字典
     * @param dicCode
     * @return
     */
    SysDictionary findDicCodeByRedis(String dicCode);
}
