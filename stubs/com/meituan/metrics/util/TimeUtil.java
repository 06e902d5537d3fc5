/*
 * Stand-in for the metrics SDK's clock (outside code).
 */
package com.meituan.metrics.util;

import android.os.SystemClock;

public final class TimeUtil {
    private TimeUtil() {
    }

    public static long elapsedTimeMillis() {
        return SystemClock.elapsedRealtime();
    }
}
