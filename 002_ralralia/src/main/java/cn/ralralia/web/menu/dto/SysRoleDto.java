/*
 * A serializable role object holding an id and a role name as plain strings.
 */
package cn.ralralia.web.menu.dto;

import java.io.Serializable;

/**
 * 角色
 */
public class SysRoleDto implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;

    private String roleName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }
}
