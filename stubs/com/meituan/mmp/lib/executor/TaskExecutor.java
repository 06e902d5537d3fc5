/*
 * Stand-in for the mini-program engine's task executor (outside code): the background thread.
 */
package com.meituan.mmp.lib.executor;

public final class TaskExecutor {
    private TaskExecutor() {
    }

    public static void execute(Runnable task) {
        MMPExecutors.Background.execute(task);
    }
}
