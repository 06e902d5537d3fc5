/*
 * Stand-in for the mini-program engine's executors (outside code): the main thread, and one
 * background thread.
 */
package com.meituan.mmp.lib.executor;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class MMPExecutors {
    public static final ExecutorService Background = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "mmp-background");
        thread.setDaemon(true);
        return thread;
    });

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private MMPExecutors() {
    }

    public static void post(Runnable task) {
        MAIN.post(task);
    }

    public static void postDelayed(Runnable task, long delayMillis) {
        MAIN.postDelayed(task, delayMillis);
    }
}
