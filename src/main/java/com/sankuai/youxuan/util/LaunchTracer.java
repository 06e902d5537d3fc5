/*
 * trace writes debug logs tagged launch- plus the tag; post queues work on one static main-looper
 * Handler, whatever thread it is called from.
 */
package com.sankuai.youxuan.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Traces the launch, and runs launch work on the main thread after what is queued there.
 */
public final class LaunchTracer {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private LaunchTracer() {
    }

    public static void trace(String tag, String msg) {
        Log.d("launch-" + tag, msg);
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }
}
