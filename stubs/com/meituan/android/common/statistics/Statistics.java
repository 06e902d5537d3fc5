/*
 * Stand-in for the statistics SDK (outside code): it keeps the default environment that events
 * are reported with and reads it again when asked. Nothing is reported anywhere.
 */
package com.meituan.android.common.statistics;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public final class Statistics {
    private static final Map<String, String> defaultEnvironment = new HashMap<>();

    private Statistics() {
    }

    /** Reads the device environment again, as after a permission that reveals more of it. */
    public static synchronized void updateDefaultEnvironment() {
        defaultEnvironment.put("os", "Android " + Build.VERSION.RELEASE);
        defaultEnvironment.put("model", Build.MODEL);
        defaultEnvironment.put("update_time", String.valueOf(System.currentTimeMillis()));
    }

    public static synchronized Map<String, String> getDefaultEnvironment() {
        return new HashMap<>(defaultEnvironment);
    }
}
