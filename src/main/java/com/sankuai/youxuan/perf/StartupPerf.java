/*
 * Static SystemClock.elapsedRealtime timestamps: each call overwrites its field, and
 * firstRenderTime minus activityInitTime gives the render delay in milliseconds.
 */
package com.sankuai.youxuan.perf;

import android.os.SystemClock;

/**
 * When the container was made and when it first rendered.
 */
public final class StartupPerf {
    public static long activityInitTime;
    public static long firstRenderTime;

    private StartupPerf() {
    }

    public static void onActivityInit() {
        activityInitTime = SystemClock.elapsedRealtime();
    }

    public static void onFirstRender() {
        firstRenderTime = SystemClock.elapsedRealtime();
    }
}
