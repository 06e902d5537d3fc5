package com.meituan.grocery.gh.account;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.meituan.grocery.gh.mmp.lib.api.user.CustomLoginActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * The one signed-in state of the app, kept across starts in the app's preferences. login() opens
 * the sign-in screen, which reports back through onLoginSuccess or onLoginCanceled.
 */
public class AccountManager {
    private static final String PREFS = "account";
    private static final String KEY_USER_NAME = "user_name";
    private static final AccountManager INSTANCE = new AccountManager();

    private final List<AccountCallbacks.LoginCallback> callbacks = new ArrayList<>();
    private Context context;
    private RetailAccount account;

    public static AccountManager getInstance() {
        return INSTANCE;
    }

    public synchronized void init(Context context) {
        this.context = context.getApplicationContext();
        String userName = prefs().getString(KEY_USER_NAME, null);
        account = userName == null ? null : new RetailAccount(userName);
    }

    public synchronized boolean isLoggedIn() {
        return account != null;
    }

    public synchronized RetailAccount getAccount() {
        return account;
    }

    public void login() {
        Intent intent = new Intent(context, CustomLoginActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public void logout() {
        RetailAccount old;
        synchronized (this) {
            old = account;
            account = null;
            prefs().edit().remove(KEY_USER_NAME).apply();
        }
        for (AccountCallbacks.LoginCallback callback : snapshot()) {
            callback.onLogout(old);
        }
    }

    public void onLoginSuccess(RetailAccount newAccount) {
        synchronized (this) {
            account = newAccount;
            prefs().edit().putString(KEY_USER_NAME, newAccount.getUserName()).apply();
        }
        for (AccountCallbacks.LoginCallback callback : snapshot()) {
            callback.onLoginSuccess(newAccount);
        }
    }

    public void onLoginCanceled() {
        for (AccountCallbacks.LoginCallback callback : snapshot()) {
            callback.onLoginCanceled();
        }
    }

    public synchronized void addLoginCallback(AccountCallbacks.LoginCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public synchronized void removeLoginCallback(AccountCallbacks.LoginCallback callback) {
        callbacks.remove(callback);
    }

    private synchronized List<AccountCallbacks.LoginCallback> snapshot() {
        return new ArrayList<>(callbacks);
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
