/*
 * The metrics SDK under another name (outside code): marks go to MetricsTracker.
 */
package com.meituan.metrics;

public final class Metrics {
    private static final Metrics INSTANCE = new Metrics();

    public static Metrics getInstance() {
        return INSTANCE;
    }

    public void mark(String name) {
        MetricsTracker.getInstance().mark(name);
    }
}
