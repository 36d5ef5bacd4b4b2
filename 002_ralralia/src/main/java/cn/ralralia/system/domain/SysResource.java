/*
 * A serializable bean for a system resource with a name and an address. It nests into a tree by
 * holding its child resources directly in a list.
 */
package cn.ralralia.system.domain;

import cn.ralralia.annotations.ModelComment;

import java.io.Serializable;
import java.util.List;

@ModelComment(value = "系统资源")
public class SysResource implements Serializable {
    private static final long serialVersionUID = 1L;

    @ModelComment(value = "ID")
    private String id;

    @ModelComment(value = "资源名称", order = 1)
    private String name;

    @ModelComment(value = "资源地址", order = 2)
    private String url;

    /**
     * The elements are SysResource again, so serializing a resource walks its whole subtree. The
     * field is null until set.
     */
    @ModelComment(value = "子资源", order = 3)
    private List<SysResource> children;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public List<SysResource> getChildren() {
        return children;
    }

    public void setChildren(List<SysResource> children) {
        this.children = children;
    }
}
