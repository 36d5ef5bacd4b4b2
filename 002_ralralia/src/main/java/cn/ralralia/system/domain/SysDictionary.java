/*
 * A serializable bean for a data dictionary: its code, its name and the list of its entries. Each
 * field has a @ModelComment description, with orders from 0 for the id up to 3 for the entries.
 */
package cn.ralralia.system.domain;

import cn.ralralia.annotations.ModelComment;

import java.io.Serializable;
import java.util.List;

@ModelComment(value = "数据字典")
public class SysDictionary implements Serializable {
    private static final long serialVersionUID = 1L;

    @ModelComment(value = "ID")
    private String id;

    @ModelComment(value = "字典编码", order = 1)
    private String dicCode;

    @ModelComment(value = "字典名称", order = 2)
    private String dicName;

    /**
     * The setter stores the caller's list as is and the getter returns that same list, so a
     * caller's later changes show up here. The field is null until set.
     */
    @ModelComment(value = "字典数据", order = 3)
    private List<SysDictionaryData> sysDictionaryDatas;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDicCode() {
        return dicCode;
    }

    public void setDicCode(String dicCode) {
        this.dicCode = dicCode;
    }

    public String getDicName() {
        return dicName;
    }

    public void setDicName(String dicName) {
        this.dicName = dicName;
    }

    public List<SysDictionaryData> getSysDictionaryDatas() {
        return sysDictionaryDatas;
    }

    public void setSysDictionaryDatas(List<SysDictionaryData> sysDictionaryDatas) {
        this.sysDictionaryDatas = sysDictionaryDatas;
    }
}
