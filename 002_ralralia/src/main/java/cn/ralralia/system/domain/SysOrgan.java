/*
 * A serializable bean for an organisation unit. The parent unit is named only by its id string, so
 * a tree of units is built by matching ids, not by object references.
 */
package cn.ralralia.system.domain;

import cn.ralralia.annotations.ModelComment;

import java.io.Serializable;

@ModelComment(value = "组织机构")
public class SysOrgan implements Serializable {
    private static final long serialVersionUID = 1L;

    @ModelComment(value = "ID")
    private String id;

    /**
     * Stays null until set.
     */
    @ModelComment(value = "上级机构ID", order = 1)
    private String parentId;

    @ModelComment(value = "机构名称", order = 2)
    private String organName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public String getOrganName() {
        return organName;
    }

    public void setOrganName(String organName) {
        this.organName = organName;
    }
}
