/*
 * Stand-in for the passport user center (outside sign-in service): it reads the app's one
 * signed-in state, AccountManager's, and keeps none of its own.
 */
package com.meituan.passport;

import android.content.Context;

import com.meituan.grocery.gh.account.AccountManager;

public final class UserCenter {
    private static final UserCenter INSTANCE = new UserCenter();

    public static UserCenter getInstance(Context context) {
        return INSTANCE;
    }

    public boolean isLogin() {
        return AccountManager.getInstance().isLoggedIn();
    }
}
