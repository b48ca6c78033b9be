/*
 * Holds the account id and phone that checkLogin and checkRegister send as "account" and "phone";
 * unset fields stay null.
 */
package com.g.gysdk;

/**
 * 账号检测参数：账号标识和手机号。
 */
public class CheckBuilder {
    private String accountId;
    private String phone;

    public CheckBuilder setAccountId(String accountId) {
        this.accountId = accountId;
        return this;
    }

    public CheckBuilder setPhone(String phone) {
        this.phone = phone;
        return this;
    }

    public String getAccountId() {
        return accountId;
    }

    public String getPhone() {
        return phone;
    }
}
