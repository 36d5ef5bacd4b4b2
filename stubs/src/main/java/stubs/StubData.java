package stubs;

import cn.ralralia.system.domain.CompanyBank;
import cn.ralralia.system.domain.CompanyBasicInfo;
import cn.ralralia.system.domain.SysDictionary;
import cn.ralralia.system.domain.SysOrgan;
import cn.ralralia.system.domain.SysResource;
import cn.ralralia.web.menu.dto.SysRoleDto;

import java.util.List;
import java.util.Map;

/**
 * Stand-in, not part of the product: the contents of system-server.json.
 */
public class StubData {
    public List<User> users;
    /** dictionaries by code */
    public Map<String, SysDictionary> dictionaries;
    /** menu trees by user name, then by system name */
    public Map<String, Map<String, List<SysResource>>> menus;
    public List<SysResource> resources;
    public List<SysRoleDto> roles;
    public List<SysOrgan> organs;
    /** companies and their banks by user id */
    public Map<String, CompanyBasicInfo> companies;
    public Map<String, CompanyBank> banks;

    public static class User {
        public String userId;
        public String username;
        public String password;
        public List<String> organIds;
        public List<String> roleIds;
    }
}
