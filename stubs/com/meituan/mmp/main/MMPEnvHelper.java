/*
 * Stand-in for the mini-program engine's environment (outside code, the engine is not rebuilt):
 * the preferences files that mini programs store into.
 */
package com.meituan.mmp.main;

import android.content.Context;
import android.content.SharedPreferences;

public final class MMPEnvHelper {
    private MMPEnvHelper() {
    }

    public static SharedPreferences getSharedPreferences(Context context, String name) {
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }
}
