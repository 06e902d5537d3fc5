/*
 * Stand-in for the union-id SDK's log (outside code): to the Android log.
 */
package com.meituan.android.common.unionid.oneid.util;

import android.util.Log;

public final class LogUtils {
    private LogUtils() {
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }
}
