package com.meituan.grocery.gh.utils;

import android.util.Log;

public final class AppLogger {
    private AppLogger() {
    }

    public static void log(String tag, String msg) {
        Log.i("gh-" + tag, msg);
    }

    public static void logFormat(String tag, String format, Object[] args) {
        log(tag, String.format(format, args));
    }
}
