/*
 * Singleton facade whose logout delegates to AccountManager, so both ways of logging out end in
 * the same account state.
 */
package com.sankuai.youxuan.user;

import com.meituan.grocery.gh.account.AccountManager;

/**
 * The mini programs' view of the user: it changes the one signed-in state, AccountManager's.
 */
public class UserManager {
    private static final UserManager INSTANCE = new UserManager();

    public static UserManager getInstance() {
        return INSTANCE;
    }

    public void logout() {
        AccountManager.getInstance().logout();
    }
}
