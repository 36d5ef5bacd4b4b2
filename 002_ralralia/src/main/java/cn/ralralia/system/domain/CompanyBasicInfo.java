/*
 * Plain mutable holder for a company's basic record: an id plus five text properties. Each one is
 * read and written through a matching getter and setter with no checks, so any field may be null.
 * Every field carries a ModelComment label. All fields except id also carry an order from 1 to 5.
 * These annotations are metadata only and are not read inside this class.
 */
package cn.ralralia.system.domain;

import cn.ralralia.annotations.ModelComment;

@ModelComment(value = "企业基础信息表")
public class CompanyBasicInfo {
    /**
     * Unlike the other fields, id sets no order, so it keeps whatever default ModelComment
     * defines.
     */
    @ModelComment(value = "ID")
    private String id;

    @ModelComment(value = "企业唯一标识号", order = 1)
    private String companyId;

    @ModelComment(value = "企业中文名称", order = 2)
    private String companyNameZh;

    @ModelComment(value = "企业英文名称", order = 3)
    private String companyNameEh;

    @ModelComment(value = "统一社会信用代码", order = 4)
    private String companyCode;

    @ModelComment(value = "企业性质", order = 5)
    private String companyNature;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyNature() { return companyNature; }

    public void setCompanyNature(String companyNature) { this.companyNature = companyNature; }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getCompanyNameZh() {
        return companyNameZh;
    }

    public void setCompanyNameZh(String companyNameZh) {
        this.companyNameZh = companyNameZh;
    }

    public String getCompanyNameEh() {
        return companyNameEh;
    }

    public void setCompanyNameEh(String companyNameEh) {
        this.companyNameEh = companyNameEh;
    }

    public String getCompanyCode() {
        return companyCode;
    }

    public void setCompanyCode(String companyCode) {
        this.companyCode = companyCode;
    }
}
