/*
 * Stand-in for the share kit's log (outside code): to the Android log.
 */
package com.sankuai.android.share.util;

import android.util.Log;

public final class ShareLogger {
    private ShareLogger() {
    }

    public static void log(String msg) {
        Log.i("share", msg);
    }
}
