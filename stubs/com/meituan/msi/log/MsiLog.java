/*
 * Stand-in for the MSI bridge's log (outside code): to the Android log.
 */
package com.meituan.msi.log;

import android.util.Log;

public final class MsiLog {
    private static final String TAG = "msi";

    private MsiLog() {
    }

    public static void log(String msg) {
        Log.i(TAG, msg);
    }

    public static void error(String msg) {
        Log.e(TAG, msg);
    }
}
