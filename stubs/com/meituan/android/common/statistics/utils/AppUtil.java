/*
 * Stand-in for the statistics SDK's helpers (outside code): the key that names a page instance.
 */
package com.meituan.android.common.statistics.utils;

public final class AppUtil {
    private AppUtil() {
    }

    public static String generatePageInfoKey(Object page) {
        return page.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(page));
    }
}
