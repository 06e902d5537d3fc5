/*
 * Stand-in for the privacy layer's Bluetooth adapter (outside code): the system adapter, asked
 * for under a scene token.
 */
package com.meituan.android.privacy.interfaces;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

public class MtBluetoothAdapter {
    private final BluetoothAdapter adapter;

    public MtBluetoothAdapter(BluetoothAdapter adapter) {
        this.adapter = adapter;
    }

    public boolean isEnabled() {
        return adapter.isEnabled();
    }

    public BluetoothDevice getRemoteDevice(String address) {
        return adapter.getRemoteDevice(address);
    }
}
