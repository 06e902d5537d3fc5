/*
 * Stand-in for the BLE library's connection to one device (outside code), over the system GATT:
 * it connects and discovers the services, then hands the GATT's connection and characteristic
 * callbacks on to its one BleGattCallback (the one added last), and its RSSI, MTU and notification
 * answers to the callback waiting for each. A write goes one packet at a time: each next packet is
 * sent, and each reported, when the device acknowledges the one before. The end of a connection
 * it closed itself is told on the main thread, as the system tells it later.
 */
package com.meituan.mobike.ble.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.BluetoothStatusCodes;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.android.scancenter.scan.data.BleDevice;
import com.meituan.mobike.ble.callback.BleGattCallback;
import com.meituan.mobike.ble.callback.BleMtuChangedCallback;
import com.meituan.mobike.ble.callback.BleNotifyCallback;
import com.meituan.mobike.ble.callback.BleRssiCallback;
import com.meituan.mobike.ble.callback.BleWriteCallback;
import com.meituan.mobike.ble.exception.GattException;
import com.meituan.mobike.ble.exception.WriteCharacterException;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class BleBluetooth {
    /** What a connection tells the manager that keeps it. */
    public interface Listener {
        void onConnected(BleBluetooth connection);

        void onClosed(BleBluetooth connection);
    }

    private final BleDevice device;
    private final Listener listener;
    private volatile BleGattCallback connectCallback;
    private final Map<String, BleNotifyCallback> notifyCallbacks = new ConcurrentHashMap<>();
    private final Map<String, PendingWrite> writes = new ConcurrentHashMap<>();
    private volatile BleRssiCallback rssiCallback;
    private volatile BleMtuChangedCallback mtuChangedCallback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private volatile boolean connected;
    private volatile boolean closed;
    private volatile boolean activeDisconnect;

    /** A write on one characteristic: its packets, and how many of them the device has acknowledged. */
    private static final class PendingWrite {
        final BluetoothGattCharacteristic characteristic;
        final String key;
        final List<byte[]> packets;
        final int writeType;
        final BleWriteCallback callback;
        int acknowledged;

        PendingWrite(BluetoothGattCharacteristic characteristic, List<byte[]> packets, int writeType, BleWriteCallback callback) {
            this.characteristic = characteristic;
            this.key = characteristic.getUuid().toString().toLowerCase();
            this.packets = packets;
            this.writeType = writeType;
            this.callback = callback;
        }
    }

    public BleBluetooth(BleDevice device, Listener listener) {
        this.device = device;
        this.listener = listener;
    }

    private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            gatt = g;
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED && !closed) {
                boolean wasConnected = connected;
                close();
                if (wasConnected) {
                    connectCallback.onDisConnected(activeDisconnect, device, g, newState);
                } else {
                    connectCallback.onConnectFail(device, new GattException(status));
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                close();
                connectCallback.onConnectFail(device, new GattException(status));
                return;
            }
            connected = true;
            listener.onConnected(BleBluetooth.this);
            connectCallback.onConnectSuccess(device, g, status);
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            connectCallback.onCharacteristicRead(g, c, status);
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            connectCallback.onCharacteristicWrite(g, c, status);
            PendingWrite write = writes.get(c.getUuid().toString().toLowerCase());
            if (write == null) {
                return;
            }
            if (status != BluetoothGatt.GATT_SUCCESS) {
                writes.remove(write.key, write);
                write.callback.onWriteFailure(new GattException(status));
                return;
            }
            byte[] packet = write.packets.get(write.acknowledged++);
            if (write.acknowledged == write.packets.size()) {
                writes.remove(write.key, write);
            }
            write.callback.onWriteSuccess(write.acknowledged, write.packets.size(), packet);
            if (write.acknowledged < write.packets.size()) {
                send(write);
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            connectCallback.onCharacteristicChanged(g, c);
            BleNotifyCallback notify = notifyCallbacks.get(c.getUuid().toString().toLowerCase());
            if (notify != null) {
                notify.onCharacteristicChanged(c.getValue());
            }
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt g, int rssi, int status) {
            BleRssiCallback callback = rssiCallback;
            if (callback == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                callback.onRssiSuccess(rssi);
            } else {
                callback.onRssiFailure(new GattException(status));
            }
        }

        @Override
        public void onMtuChanged(BluetoothGatt g, int mtu, int status) {
            BleMtuChangedCallback callback = mtuChangedCallback;
            if (callback == null) {
                return;
            }
            if (status == BluetoothGatt.GATT_SUCCESS) {
                callback.onMtuChanged(mtu);
            } else {
                callback.onSetMTUFailure(new GattException(status));
            }
        }
    };

    @SuppressWarnings("MissingPermission")
    public void connect(Context context) {
        connectCallback.onStartConnect();
        gatt = device.getDevice().connectGatt(context, false, gattCallback, android.bluetooth.BluetoothDevice.TRANSPORT_LE);
    }

    public BluetoothGatt getBluetoothGatt() {
        return gatt;
    }

    public BleDevice getDevice() {
        return device;
    }

    /** The connection keeps one connect callback: this one replaces the one before. */
    public void addConnectGattCallback(BleGattCallback callback) {
        connectCallback = callback;
    }

    public void addRssiCallback(BleRssiCallback callback) {
        rssiCallback = callback;
    }

    public void setMtuChangedCallback(BleMtuChangedCallback callback) {
        mtuChangedCallback = callback;
    }

    public void addNotifyCallback(String characteristicUuid, BleNotifyCallback callback) {
        notifyCallbacks.put(characteristicUuid.toLowerCase(), callback);
    }

    public void removeNotifyCallback(String characteristicUuid) {
        notifyCallbacks.remove(characteristicUuid.toLowerCase());
    }

    /** Writes the packets to the characteristic, one at a time. */
    public void write(BluetoothGattCharacteristic characteristic, List<byte[]> packets, int writeType, BleWriteCallback callback) {
        PendingWrite write = new PendingWrite(characteristic, packets, writeType, callback);
        writes.put(write.key, write);
        send(write);
    }

    @SuppressWarnings("MissingPermission")
    private void send(PendingWrite write) {
        int status = gatt.writeCharacteristic(write.characteristic, write.packets.get(write.acknowledged), write.writeType);
        if (status != BluetoothStatusCodes.SUCCESS) {
            writes.remove(write.key, write);
            write.callback.onWriteFailure(new WriteCharacterException());
        }
    }

    /** Gives up a connection that has not come up: the waiting callbacks hear the failure. */
    public void failConnect(com.meituan.mobike.ble.exception.BleException exception) {
        if (connected || closed) {
            return;
        }
        close();
        connectCallback.onConnectFail(device, exception);
    }

    @SuppressWarnings("MissingPermission")
    public void disconnect() {
        if (closed) {
            return;
        }
        activeDisconnect = true;
        boolean wasConnected = connected;
        if (gatt != null) {
            gatt.disconnect();
        }
        if (!closed) {
            close();
            if (wasConnected) {
                final BluetoothGatt closedGatt = gatt;
                mainHandler.post(() -> connectCallback.onDisConnected(true, device, closedGatt, BluetoothProfile.STATE_DISCONNECTED));
            }
        }
    }

    @SuppressWarnings("MissingPermission")
    private void close() {
        closed = true;
        connected = false;
        if (gatt != null) {
            gatt.close();
        }
        listener.onClosed(this);
    }
}
