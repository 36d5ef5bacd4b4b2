/*
 * A plain serializable bean for a company's bank details: company id, bank name and account
 * number, each a string. @ModelComment on the class and on each field gives a description and an
 * order number from 0 to 3.
 */
package cn.ralralia.system.domain;

import cn.ralralia.annotations.ModelComment;

import java.io.Serializable;

@ModelComment(value = "企业银行信息")
public class CompanyBank implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The id keeps the annotation's default order of 0.
     */
    @ModelComment(value = "ID")
    private String id;

    /**
     * Only the company's identifier string is held here, not a reference to a company object.
     */
    @ModelComment(value = "企业唯一标识号", order = 1)
    private String companyId;

    @ModelComment(value = "开户银行", order = 2)
    private String bankName;

    @ModelComment(value = "银行账号", order = 3)
    private String bankAccount;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }

    public String getBankAccount() {
        return bankAccount;
    }

    public void setBankAccount(String bankAccount) {
        this.bankAccount = bankAccount;
    }
}
