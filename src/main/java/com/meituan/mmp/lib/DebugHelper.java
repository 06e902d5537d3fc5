package com.meituan.mmp.lib;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.meituan.mmp.main.MMPEnvHelper;

/**
 * Debug switches of the mini-program container, kept in the default preferences: the debug
 * web view, and the multi-process mode (0 the online setting, 1 forced on, 2 forced off).
 */
public final class DebugHelper {
    private static final String KEY_MULTI_PROCESS_MODE = "debug_multi_process_mode";

    public static boolean debugWebView = prefs() != null && prefs().getBoolean("debug_webview", false);

    private DebugHelper() {
    }

    public static int getMultiProcessMode() {
        return prefs().getInt(KEY_MULTI_PROCESS_MODE, 0);
    }

    public static void setMultiProcessMode(int mode) {
        prefs().edit().putInt(KEY_MULTI_PROCESS_MODE, mode).apply();
    }

    private static SharedPreferences prefs() {
        return MMPEnvHelper.getContext() == null ? null : PreferenceManager.getDefaultSharedPreferences(MMPEnvHelper.getContext());
    }
}
