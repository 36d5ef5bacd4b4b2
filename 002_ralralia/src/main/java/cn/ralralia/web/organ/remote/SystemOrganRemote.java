/*
 * Feign client for the system-server service that fetches organ lists over HTTP GET, with the id
 * placed into the request path.
 */
package cn.ralralia.web.organ.remote;

import cn.ralralia.format.result.ObjectResponseResult;
import cn.ralralia.system.domain.SysOrgan;
import cn.ralralia.web.organ.remote.fallback.SystemOrganRemoteFallback;

import java.util.List;

import org.springframework.cloud.openfeign.FeignClient;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;

/**
 * When a call fails, the fallback factory supplies a replacement implementation.
 */
@FeignClient(value = "system-server", fallbackFactory = SystemOrganRemoteFallback.class)
public interface SystemOrganRemote {

    @GetMapping(value = "/api/sys/organ/child/{id}")
    ObjectResponseResult<List<SysOrgan>> findChild(@PathVariable("id") String id);

    /**
     * This returns a list, even though the path names a single id.
     */
    @GetMapping(value = "/api/sys/organ/{id}")
    ObjectResponseResult<List<SysOrgan>> find(@PathVariable("id") String id);

}
