/*
 * Stand-in for the MSI bridge's logger (outside code): to the Android log.
 */
package com.meituan.msi.log;

public final class MsiLogger {
    private MsiLogger() {
    }

    public static void log(String msg) {
        MsiLog.log(msg);
    }
}
