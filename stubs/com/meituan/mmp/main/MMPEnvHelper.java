/*
 * Stand-in for the mini-program engine's environment (outside code, the engine is not rebuilt):
 * the application context (the one the application hands to ContextSingleton) and the
 * preferences files that mini programs store into.
 */
package com.meituan.mmp.main;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.singleton.ContextSingleton;

public final class MMPEnvHelper {
    private MMPEnvHelper() {
    }

    public static Context getContext() {
        return ContextSingleton.context;
    }

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
