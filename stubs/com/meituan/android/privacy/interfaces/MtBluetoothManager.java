/*
 * Stand-in for the privacy layer's Bluetooth manager (outside code): the system manager, asked
 * for under a scene token.
 */
package com.meituan.android.privacy.interfaces;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;

import java.util.List;

public class MtBluetoothManager {
    private final BluetoothManager manager;

    public MtBluetoothManager(BluetoothManager manager) {
        this.manager = manager;
    }

    @SuppressWarnings("MissingPermission")
    public List<BluetoothDevice> getConnectedDevices(int profile) {
        return manager.getConnectedDevices(profile);
    }
}
