/*
 * Feign client to system-server that fetches one dictionary entry by code. On failure, calls go to
 * the fallback factory, which returns a failure result instead of throwing.
 */
package cn.ralralia.web.dic.remote;

import cn.ralralia.format.result.ObjectResponseResult;
import cn.ralralia.system.domain.SysDictionary;
import cn.ralralia.web.dic.remote.fallback.SecurityDicRemoteFallback;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

/**
 * 数据字典远程接口
 */
@FeignClient(name = "system-server",fallbackFactory = SecurityDicRemoteFallback.class)
public interface SecurityDicRemote {

    @GetMapping(value = "/api/sys/dic/find/{code}")
    ObjectResponseResult<SysDictionary> dictionary(@PathVariable("code") String code);
}
