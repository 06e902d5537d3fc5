package com.meituan.grocery.gh.account;

/**
 * What AccountManager tells its listeners about sign-in.
 */
public final class AccountCallbacks {
    private AccountCallbacks() {
    }

    public interface LoginCallback {
        void onLoginSuccess(RetailAccount account);

        void onLoginCanceled();

        void onLogout(RetailAccount account);

        void onAccountUpdated();
    }
}
