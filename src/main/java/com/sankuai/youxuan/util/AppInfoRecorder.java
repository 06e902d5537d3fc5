/*
 * Singleton whose record writes the given version to the app_info preferences under
 * mmp_app_version; apply saves asynchronously. record writes only the preference, while appVersion
 * is a separate in-memory field.
 */
package com.sankuai.youxuan.util;

import android.content.Context;

import com.meituan.android.singleton.ContextSingleton;

/**
 * The version of the main mini program last shown, kept across starts.
 */
public class AppInfoRecorder {
    private static final AppInfoRecorder INSTANCE = new AppInfoRecorder();

    public String appVersion;

    public static AppInfoRecorder getInstance() {
        return INSTANCE;
    }

    public void record(String version) {
        ContextSingleton.context.getSharedPreferences("app_info", Context.MODE_PRIVATE).edit().putString("mmp_app_version", version).apply();
    }
}
