/*
 * Stand-in for the BLE library's connection callback (outside code): connection events, and the
 * GATT's characteristic callbacks handed on by BleBluetooth.
 */
package com.meituan.mobike.ble.callback;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;

import com.android.scancenter.scan.data.BleDevice;
import com.meituan.mobike.ble.exception.BleException;

public abstract class BleGattCallback extends BluetoothGattCallback {
    public abstract void onStartConnect();

    public abstract void onConnectFail(BleDevice device, BleException exception);

    public abstract void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status);

    public abstract void onDisConnected(boolean isActive, BleDevice device, BluetoothGatt gatt, int status);

    public abstract void onConnectCancel();
}
