/*
 * Stand-in for the scan center's scan callback (outside code).
 */
package com.android.scancenter.scan.callback;

import com.android.scancenter.scan.data.BleDevice;

import java.util.List;

public interface BleScanCallback {
    void onScanStarted(boolean success);

    void onScanResult(BleDevice device);

    void onDeviceUpdated(BleDevice device);

    void onScanFailed(Exception e);

    void onScanFinished(List<BleDevice> scanResults);
}
