/*
 * Stand-in for the metrics SDK's short name (outside code): b.a().a(name) is
 * MetricsTracker.getInstance().mark(name).
 */
package com.meituan.metrics;

public final class b {
    private static final b INSTANCE = new b();

    public static b a() {
        return INSTANCE;
    }

    public void a(String name) {
        MetricsTracker.getInstance().mark(name);
    }
}
