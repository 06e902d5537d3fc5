/*
 * Stand-in for the launch-tracking SDK's manager (outside code): refresh() starts a new
 * measurement.
 */
package com.meituan.android.aurora;

public final class AuroraManager {
    private AuroraManager() {
    }

    public static void refresh() {
        AuroraReporter.isAbandon = false;
        AuroraTracker.getInstance().clear();
    }
}
