package stubs;

import cn.ralralia.format.result.ObjectResponseResult;
import cn.ralralia.format.result.builder.ObjectResponseResultBuilder;
import cn.ralralia.system.domain.CompanyBank;
import cn.ralralia.system.domain.CompanyBasicInfo;
import cn.ralralia.system.domain.SysDictionary;
import cn.ralralia.system.domain.SysOrgan;
import cn.ralralia.system.domain.SysResource;
import cn.ralralia.web.menu.dto.SysRoleDto;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.CacheManager;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RestController;

/**
 * Stand-in for system-server, not part of the product: the paths that the Feign clients of 002_ralralia call,
 * answered from system-server.json (an unknown key answers with no data).
 */
@RestController
@RequestMapping("/api")
public class SystemServerController {
    /** the shared cache that SecurityDicRedisServiceImpl reads */
    static final String DICTIONARY_CACHE = "%$-system-server:sysDictionary";

    @Autowired
    StubData data;

    @Autowired
    CacheManager cacheManager;

    @GetMapping("/sys/dic/find/{code}")
    public ObjectResponseResult<SysDictionary> dictionary(@PathVariable String code) {
        SysDictionary dictionary = data.dictionaries.get(code);
        if (dictionary != null) {
            cacheManager.getCache(DICTIONARY_CACHE).put(code, dictionary);
        }
        return ok(dictionary);
    }

    @GetMapping("/sys/resource/menu/{username}")
    public ObjectResponseResult<List<SysResource>> menu(@PathVariable String username) {
        return ok(menus(username).values().stream().flatMap(List::stream).collect(Collectors.toList()));
    }

    @GetMapping("/sys/resource/menu/{username}/{sysname}")
    public ObjectResponseResult<List<SysResource>> menu(@PathVariable String username, @PathVariable String sysname) {
        return ok(menus(username).get(sysname));
    }

    @PostMapping("/sys/resource/all")
    public ObjectResponseResult<List<SysResource>> resources() {
        return ok(data.resources);
    }

    @PostMapping("/sys/role/all")
    public ObjectResponseResult<List<SysRoleDto>> roles() {
        return ok(data.roles);
    }

    @GetMapping("/sys/organ/{id}")
    public ObjectResponseResult<List<SysOrgan>> organ(@PathVariable String id) {
        return ok(data.organs.stream().filter(o -> id.equals(o.getId())).collect(Collectors.toList()));
    }

    @GetMapping("/sys/organ/child/{id}")
    public ObjectResponseResult<List<SysOrgan>> organChildren(@PathVariable String id) {
        return ok(data.organs.stream().filter(o -> id.equals(o.getParentId())).collect(Collectors.toList()));
    }

    @GetMapping("/support/company-basic-info/{userid}")
    public ObjectResponseResult<CompanyBasicInfo> company(@PathVariable String userid) {
        return ok(data.companies.get(userid));
    }

    @GetMapping("/support/company-bank/{userid}")
    public ObjectResponseResult<CompanyBank> companyBank(@PathVariable String userid) {
        return ok(data.banks.get(userid));
    }

    private Map<String, List<SysResource>> menus(String username) {
        return data.menus.getOrDefault(username, Collections.emptyMap());
    }

    private static <T> ObjectResponseResult<T> ok(T data) {
        return new ObjectResponseResultBuilder<T>().success().setData(data).build();
    }
}
