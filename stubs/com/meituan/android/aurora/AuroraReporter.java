/*
 * Stand-in for the launch-tracking SDK's reporter state (outside code): whether the current
 * launch measurement was abandoned.
 */
package com.meituan.android.aurora;

public final class AuroraReporter {
    public static volatile boolean isAbandon;

    private AuroraReporter() {
    }
}
