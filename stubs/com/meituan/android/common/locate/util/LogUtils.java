/*
 * Stand-in for the locate SDK's log (outside code): to the Android log.
 */
package com.meituan.android.common.locate.util;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "locate";

    private LogUtils() {
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void log(Throwable t) {
        Log.w(TAG, t);
    }
}
