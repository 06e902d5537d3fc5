/*
 * Stand-in for the fingerprint SDK's worker (outside code): one background thread for readings.
 */
package com.meituan.android.common.dfingerprint;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class DFPTask {
    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor(r -> {
        Thread thread = new Thread(r, "dfp-task");
        thread.setDaemon(true);
        return thread;
    });

    private DFPTask() {
    }

    public static ExecutorService obtainExecutor() {
        return EXECUTOR;
    }
}
