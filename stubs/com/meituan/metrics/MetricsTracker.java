/*
 * Stand-in for the metrics SDK's tracker (outside code): mark(name) records when a named point
 * of the launch was reached (elapsed milliseconds since boot). Nothing is uploaded.
 */
package com.meituan.metrics;

import android.os.SystemClock;

import java.util.LinkedHashMap;
import java.util.Map;

public class MetricsTracker {
    private static final MetricsTracker INSTANCE = new MetricsTracker();
    private final Map<String, Long> marks = new LinkedHashMap<>();

    public static MetricsTracker getInstance() {
        return INSTANCE;
    }

    public synchronized void mark(String name) {
        marks.put(name, SystemClock.elapsedRealtime());
    }

    public synchronized Map<String, Long> getMarks() {
        return new LinkedHashMap<>(marks);
    }
}
