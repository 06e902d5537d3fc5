package com.meituan.msi.api.bluetooth;

import android.util.Log;

/**
 * The Bluetooth API's debug log.
 */
public final class BluetoothLogger {
    private BluetoothLogger() {
    }

    public static void log(String tag, String msg) {
        Log.d("msi-bluetooth", tag + ": " + msg);
    }
}
