/*
 * Stand-in for the mini-program engine's environment (outside code, the engine is not rebuilt):
 * the application context (the one the application hands to ContextSingleton), the launch
 * listener the application registers, and the preferences files that mini programs store into.
 */
package com.meituan.mmp.main;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.mmp.lib.MPLaunchListener;

public final class MMPEnvHelper {
    private static volatile MPLaunchListener launchListener;

    private MMPEnvHelper() {
    }

    public static void setLaunchListener(MPLaunchListener listener) {
        launchListener = listener;
    }

    public static MPLaunchListener getLaunchListener() {
        return launchListener;
    }

    public static Context getContext() {
        return ContextSingleton.context;
    }

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
