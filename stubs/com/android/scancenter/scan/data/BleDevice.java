/*
 * Stand-in for the scan center's found device (outside code): the device with the signal and
 * advertisement of its latest sighting.
 */
package com.android.scancenter.scan.data;

import android.bluetooth.BluetoothDevice;
import android.os.ParcelUuid;

import java.util.List;

public class BleDevice {
    private final BluetoothDevice device;
    private final int rssi;
    private final byte[] scanRecord;
    private final List<ParcelUuid> serviceUuids;

    public BleDevice(BluetoothDevice device, int rssi, byte[] scanRecord, List<ParcelUuid> serviceUuids) {
        this.device = device;
        this.rssi = rssi;
        this.scanRecord = scanRecord;
        this.serviceUuids = serviceUuids;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public String getMac() {
        return device.getAddress();
    }

    @SuppressWarnings("MissingPermission")
    public String getName() {
        return device.getName();
    }

    public int getRssi() {
        return rssi;
    }

    public byte[] getScanRecord() {
        return scanRecord;
    }

    public List<ParcelUuid> getServiceUuids() {
        return serviceUuids;
    }

    @Override
    public String toString() {
        return "BleDevice{" + getMac() + ", rssi=" + rssi + "}";
    }
}
