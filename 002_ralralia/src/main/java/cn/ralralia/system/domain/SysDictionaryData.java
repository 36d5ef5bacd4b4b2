/*
 * A serializable bean for one dictionary entry, holding a stored value in dicDataTarget and its
 * display name in dicDataAlias, plus an id.
 */
package cn.ralralia.system.domain;

import cn.ralralia.annotations.ModelComment;

import java.io.Serializable;

@ModelComment(value = "数据字典数据")
public class SysDictionaryData implements Serializable {
    private static final long serialVersionUID = 1L;

    @ModelComment(value = "ID")
    private String id;

    /**
     * The annotations give the value order 1 and its display name order 2, after the id's default
     * 0.
     */
    @ModelComment(value = "字典值", order = 1)
    private String dicDataTarget;

    @ModelComment(value = "字典显示名", order = 2)
    private String dicDataAlias;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDicDataTarget() {
        return dicDataTarget;
    }

    public void setDicDataTarget(String dicDataTarget) {
        this.dicDataTarget = dicDataTarget;
    }

    public String getDicDataAlias() {
        return dicDataAlias;
    }

    public void setDicDataAlias(String dicDataAlias) {
        this.dicDataAlias = dicDataAlias;
    }
}
