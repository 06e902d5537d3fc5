/*
 * Stand-in for the BLE library's connection to one device (outside code), over the system GATT:
 * it connects and discovers the services, then hands the GATT's connection and characteristic
 * callbacks on to every added BleGattCallback, and its RSSI, MTU, notification and write answers
 * to the callback waiting for each. The end of a connection it closed itself is told on the main
 * thread, as the system tells it later.
 */
package com.meituan.mobike.ble.bluetooth;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothProfile;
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

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class BleBluetooth {
    /** What a connection tells the manager that keeps it. */
    public interface Listener {
        void onConnected(BleBluetooth connection);

        void onClosed(BleBluetooth connection);
    }

    private final BleDevice device;
    private final Listener listener;
    private final List<BleGattCallback> gattCallbacks = new CopyOnWriteArrayList<>();
    private final Map<String, BleNotifyCallback> notifyCallbacks = new ConcurrentHashMap<>();
    private final Map<String, BleWriteCallback> writeCallbacks = new ConcurrentHashMap<>();
    private volatile BleRssiCallback rssiCallback;
    private volatile BleMtuChangedCallback mtuChangedCallback;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BluetoothGatt gatt;
    private volatile boolean connected;
    private volatile boolean closed;
    private volatile boolean activeDisconnect;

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
                for (BleGattCallback callback : gattCallbacks) {
                    if (wasConnected) {
                        callback.onDisConnected(activeDisconnect, device, g, newState);
                    } else {
                        callback.onConnectFail(device, new GattException(status));
                    }
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            if (status != BluetoothGatt.GATT_SUCCESS) {
                close();
                for (BleGattCallback callback : gattCallbacks) {
                    callback.onConnectFail(device, new GattException(status));
                }
                return;
            }
            connected = true;
            listener.onConnected(BleBluetooth.this);
            for (BleGattCallback callback : gattCallbacks) {
                callback.onConnectSuccess(device, g, status);
            }
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            for (BleGattCallback callback : gattCallbacks) {
                callback.onCharacteristicRead(g, c, status);
            }
        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
            for (BleGattCallback callback : gattCallbacks) {
                callback.onCharacteristicWrite(g, c, status);
            }
            BleWriteCallback write = writeCallbacks.get(c.getUuid().toString().toLowerCase());
            if (write != null && status != BluetoothGatt.GATT_SUCCESS) {
                write.onWriteFailure(new GattException(status));
            }
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic c) {
            for (BleGattCallback callback : gattCallbacks) {
                callback.onCharacteristicChanged(g, c);
            }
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
        for (BleGattCallback callback : gattCallbacks) {
            callback.onStartConnect();
        }
        gatt = device.getDevice().connectGatt(context, false, gattCallback, android.bluetooth.BluetoothDevice.TRANSPORT_LE);
    }

    public BluetoothGatt getBluetoothGatt() {
        return gatt;
    }

    public BleDevice getDevice() {
        return device;
    }

    public boolean isConnected() {
        return connected;
    }

    public void addConnectGattCallback(BleGattCallback callback) {
        gattCallbacks.add(callback);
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

    public void addWriteCallback(String characteristicUuid, BleWriteCallback callback) {
        writeCallbacks.put(characteristicUuid.toLowerCase(), callback);
    }

    public void removeWriteCallback(String characteristicUuid) {
        writeCallbacks.remove(characteristicUuid.toLowerCase());
    }

    /** Gives up a connection that has not come up: the waiting callbacks hear the failure. */
    public void failConnect(com.meituan.mobike.ble.exception.BleException exception) {
        if (connected || closed) {
            return;
        }
        close();
        for (BleGattCallback callback : gattCallbacks) {
            callback.onConnectFail(device, exception);
        }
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
                mainHandler.post(() -> {
                    for (BleGattCallback callback : gattCallbacks) {
                        callback.onDisConnected(true, device, closedGatt, BluetoothProfile.STATE_DISCONNECTED);
                    }
                });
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
