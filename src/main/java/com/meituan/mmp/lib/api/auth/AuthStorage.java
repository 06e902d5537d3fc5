package com.meituan.mmp.lib.api.auth;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The grants of each mini program's permission scopes, kept in its own preferences.
 */
public final class AuthStorage {
    private AuthStorage() {
    }

    private static SharedPreferences prefs(Context context, String appId) {
        return context.getSharedPreferences("mmp_auth_" + appId, Context.MODE_PRIVATE);
    }

    public static void saveAuthState(Context context, String appId, String scope, boolean granted) {
        prefs(context, appId).edit().putBoolean(scope, granted).apply();
    }
}
