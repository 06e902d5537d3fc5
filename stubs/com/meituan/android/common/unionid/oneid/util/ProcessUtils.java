/*
 * Stand-in for the union-id SDK's process helpers (outside code).
 */
package com.meituan.android.common.unionid.oneid.util;

import android.content.Context;

public final class ProcessUtils {
    private ProcessUtils() {
    }

    public static String getCurrentPackageName(Context context) {
        return context == null ? null : context.getPackageName();
    }
}
