/*
 * One shared single-thread executor: tasks run one at a time, in submission order, on a daemon
 * thread named youxuan-task, which does not keep the process's JVM alive.
 */
package com.sankuai.youxuan.util;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's background thread for start-up work.
 */
public final class TaskExecutor {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "youxuan-task");
        thread.setDaemon(true);
        return thread;
    });

    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        EXECUTOR.execute(task);
    }
}
