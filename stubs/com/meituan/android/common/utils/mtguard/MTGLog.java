/*
 * Stand-in for the guard SDK's log (outside code): errors go to the Android log.
 */
package com.meituan.android.common.utils.mtguard;

import android.util.Log;

public final class MTGLog {
    private MTGLog() {
    }

    public static final class MTGuardLog {
        private MTGuardLog() {
        }

        public static void error(Throwable e) {
            Log.e("mtguard", "error", e);
        }
    }
}
