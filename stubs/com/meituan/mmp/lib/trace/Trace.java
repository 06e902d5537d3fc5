/*
 * Stand-in for the mini-program engine's trace log (outside code): to the Android log.
 */
package com.meituan.mmp.lib.trace;

import android.util.Log;

public final class Trace {
    private Trace() {
    }

    public static void log(String tag, String msg) {
        Log.d(tag, msg);
    }
}
