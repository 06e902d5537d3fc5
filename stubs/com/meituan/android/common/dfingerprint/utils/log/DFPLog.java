/*
 * Stand-in for the fingerprint SDK's log (outside code): errors go to the Android log.
 */
package com.meituan.android.common.dfingerprint.utils.log;

import android.util.Log;

public final class DFPLog {
    private DFPLog() {
    }

    public static void error(Throwable e) {
        Log.e("dfp", "error", e);
    }
}
