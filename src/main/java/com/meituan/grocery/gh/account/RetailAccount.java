package com.meituan.grocery.gh.account;

/**
 * The signed-in user.
 */
public class RetailAccount {
    private final String userName;

    public RetailAccount(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }
}
