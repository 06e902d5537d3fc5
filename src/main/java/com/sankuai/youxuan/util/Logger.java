/*
 * Thin wrappers over Log: plain and formatted messages go to info, messages with a throwable go to
 * warn, and error goes to error; the format overload uses String.format.
 */
package com.sankuai.youxuan.util;

import android.util.Log;

public final class Logger {
    private Logger() {
    }

    public static void log(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void log(String tag, String format, Object[] args) {
        Log.i(tag, String.format(format, args));
    }

    public static void log(String tag, String msg, Throwable throwable) {
        Log.w(tag, msg, throwable);
    }

    public static void error(String tag, String msg) {
        Log.e(tag, msg);
    }
}
