/*
 * Stand-in for the statistics SDK (outside code): it keeps the default environment that events
 * are reported with and reads it again when asked; it counts as initialized once it has read it.
 * Events written to its channel are dropped; nothing is reported anywhere.
 */
package com.meituan.android.common.statistics;

import android.os.Build;

import java.util.HashMap;
import java.util.Map;

public final class Statistics {
    private static final Map<String, String> defaultEnvironment = new HashMap<>();
    private static final Channel CHANNEL = new Channel();

    /** Where page events go. */
    public static class Channel {
        public void writeModelView(String pageInfoKey, String bid, Map<String, Object> lab, String cid) {
        }
    }

    private Statistics() {
    }

    /** Reads the device environment again, as after a permission that reveals more of it. */
    public static synchronized void updateDefaultEnvironment() {
        defaultEnvironment.put("os", "Android " + Build.VERSION.RELEASE);
        defaultEnvironment.put("model", Build.MODEL);
        defaultEnvironment.put("update_time", String.valueOf(System.currentTimeMillis()));
    }

    public static synchronized boolean isInitialized() {
        return !defaultEnvironment.isEmpty();
    }

    public static Channel getChannel() {
        return CHANNEL;
    }

    public static synchronized Map<String, String> getDefaultEnvironment() {
        return new HashMap<>(defaultEnvironment);
    }
}
