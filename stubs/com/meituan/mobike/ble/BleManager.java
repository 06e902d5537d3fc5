/*
 * Stand-in for the BLE library's manager (outside code), over Android's BLE API: the adapter and
 * manager, scans per mini program (through BluetoothLeScanner), the devices seen, connections
 * (BleBluetooth) with a connect timeout, and the GATT operations on a connected device.
 */
package com.meituan.mobike.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.os.ParcelUuid;

import com.android.scancenter.scan.callback.BleScanCallback;
import com.android.scancenter.scan.data.BleDevice;
import com.android.scancenter.scan.setting.ScanSetting;
import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.MtBluetoothManager;
import com.meituan.mobike.ble.bluetooth.BleBluetooth;
import com.meituan.mobike.ble.callback.BleGattCallback;
import com.meituan.mobike.ble.callback.BleMtuChangedCallback;
import com.meituan.mobike.ble.callback.BleNotifyCallback;
import com.meituan.mobike.ble.callback.BleRssiCallback;
import com.meituan.mobike.ble.callback.BleWriteCallback;
import com.meituan.mobike.ble.exception.CharacteristicPropertyNotSupport;
import com.meituan.mobike.ble.exception.NoCharacteristicException;
import com.meituan.mobike.ble.exception.NoServiceException;
import com.meituan.mobike.ble.exception.OtherException;
import com.meituan.mobike.ble.exception.TimeoutException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("MissingPermission")
public class BleManager {
    private static final BleManager INSTANCE = new BleManager();
    private static final UUID CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");
    private static final int PACKET_SIZE = 20;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Map<String, BleDevice> devices = new ConcurrentHashMap<>();
    private final Map<String, BleBluetooth> connections = new ConcurrentHashMap<>();
    private final Map<String, Scan> scans = new ConcurrentHashMap<>();
    private Context context;

    private final BleBluetooth.Listener connectionListener = new BleBluetooth.Listener() {
        @Override
        public void onConnected(BleBluetooth connection) {
            connections.put(connection.getDevice().getMac(), connection);
        }

        @Override
        public void onClosed(BleBluetooth connection) {
            connections.remove(connection.getDevice().getMac(), connection);
        }
    };

    /** One mini program's scan. */
    private final class Scan extends ScanCallback {
        final ScanSetting setting;
        final BleScanCallback callback;
        final Map<String, BleDevice> found = new ConcurrentHashMap<>();

        Scan(ScanSetting setting, BleScanCallback callback) {
            this.setting = setting;
            this.callback = callback;
        }

        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            List<ParcelUuid> uuids = result.getScanRecord() == null ? null : result.getScanRecord().getServiceUuids();
            BleDevice device = new BleDevice(result.getDevice(), result.getRssi(),
                    result.getScanRecord() == null ? null : result.getScanRecord().getBytes(), uuids);
            devices.put(device.getMac(), device);
            boolean seen = found.put(device.getMac(), device) != null;
            if (seen && setting.reportSetting.filterDuplicates) {
                callback.onDeviceUpdated(device);
            } else {
                callback.onScanResult(device);
            }
        }

        @Override
        public void onScanFailed(int errorCode) {
            scans.remove(setting.appId, this);
            callback.onScanFailed(new IllegalStateException("scan failed: " + errorCode));
        }
    }

    public static BleManager getInstance() {
        return INSTANCE;
    }

    public void init(Context context, String sceneToken) {
        this.context = context.getApplicationContext();
    }

    private BluetoothManager manager() {
        return context == null ? null : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
    }

    private BluetoothAdapter adapter() {
        BluetoothManager manager = manager();
        return manager == null ? null : manager.getAdapter();
    }

    public boolean isSupportBle() {
        return adapter() != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public MtBluetoothAdapter getBluetoothAdapter(String sceneToken) {
        BluetoothAdapter adapter = adapter();
        return adapter == null ? null : new MtBluetoothAdapter(adapter);
    }

    public MtBluetoothManager getBluetoothManager(String sceneToken) {
        BluetoothManager manager = manager();
        return manager == null ? null : new MtBluetoothManager(manager);
    }

    /** 0 when the adapter is missing or off, 1 when it is on. */
    public int getBluetoothStatus(String sceneToken) {
        BluetoothAdapter adapter = adapter();
        return adapter != null && adapter.isEnabled() ? 1 : 0;
    }

    public void startScan(ScanSetting setting, String sceneToken, BleScanCallback callback) {
        BluetoothAdapter adapter = adapter();
        BluetoothLeScanner scanner = adapter == null ? null : adapter.getBluetoothLeScanner();
        if (scanner == null) {
            callback.onScanStarted(false);
            callback.onScanFailed(new IllegalStateException("no scanner"));
            return;
        }
        stopScan(setting.appId);
        List<ScanFilter> filters = new ArrayList<>();
        for (UUID uuid : setting.filterSetting.serviceUuids) {
            filters.add(new ScanFilter.Builder().setServiceUuid(new ParcelUuid(uuid)).build());
        }
        ScanSettings scanSettings = new ScanSettings.Builder()
                .setScanMode(setting.powerLevel >= 2 ? ScanSettings.SCAN_MODE_LOW_LATENCY : ScanSettings.SCAN_MODE_BALANCED)
                .build();
        Scan scan = new Scan(setting, callback);
        scans.put(setting.appId, scan);
        scanner.startScan(filters, scanSettings, scan);
        callback.onScanStarted(true);
        handler.postDelayed(() -> {
            if (scans.get(setting.appId) == scan) {
                stopScan(setting.appId);
            }
        }, setting.filterSetting.scanDuration);
    }

    public void stopScan(String appId) {
        Scan scan = scans.remove(appId);
        if (scan == null) {
            return;
        }
        BluetoothAdapter adapter = adapter();
        if (adapter != null && adapter.getBluetoothLeScanner() != null) {
            adapter.getBluetoothLeScanner().stopScan(scan);
        }
        scan.callback.onScanFinished(new ArrayList<>(scan.found.values()));
    }

    public boolean isScanning(String appId) {
        return scans.containsKey(appId);
    }

    public void connect(String mac, String sceneToken, BleGattCallback callback, long timeoutMillis) {
        BleDevice seen = devices.get(mac);
        BleDevice device = seen == null ? new BleDevice(adapter().getRemoteDevice(mac), 0, null, null)
                : new BleDevice(adapter().getRemoteDevice(mac), seen.getRssi(), seen.getScanRecord(), seen.getServiceUuids());
        devices.put(mac, device);
        final BleBluetooth connection = new BleBluetooth(device, connectionListener);
        connection.addConnectGattCallback(callback);
        connection.connect(context);
        handler.postDelayed(() -> connection.failConnect(new TimeoutException()), timeoutMillis);
    }

    public void disconnect(String mac) {
        BleBluetooth connection = connections.remove(mac);
        if (connection != null) {
            connection.disconnect();
        }
    }

    public boolean isConnected(String mac) {
        return mac != null && connections.containsKey(mac);
    }

    public BleDevice getBleDevice(String mac) {
        return mac == null ? null : devices.get(mac);
    }

    public BleBluetooth getBleBluetooth(BleDevice device) {
        return device == null ? null : connections.get(device.getMac());
    }

    public BleBluetooth findBleBluetooth(String mac) {
        return mac == null ? null : connections.get(mac);
    }

    public List<BleDevice> getAllConnectedDevices() {
        List<BleDevice> result = new ArrayList<>();
        for (BleBluetooth connection : connections.values()) {
            result.add(connection.getDevice());
        }
        return result;
    }

    public List<BluetoothGattService> getBluetoothGattServices(BleDevice device) {
        BleBluetooth connection = getBleBluetooth(device);
        return connection == null || connection.getBluetoothGatt() == null ? null : connection.getBluetoothGatt().getServices();
    }

    public void readRssi(BleDevice device, BleRssiCallback callback) {
        BleBluetooth connection = getBleBluetooth(device);
        if (connection == null) {
            callback.onRssiFailure(new OtherException("not connected"));
            return;
        }
        connection.addRssiCallback(callback);
        if (!connection.getBluetoothGatt().readRemoteRssi()) {
            callback.onRssiFailure(new OtherException("gatt readRemoteRssi fail"));
        }
    }

    public void removeRssiCallback(BleDevice device) {
        BleBluetooth connection = getBleBluetooth(device);
        if (connection != null) {
            connection.addRssiCallback(null);
        }
    }

    public void setMtu(BleDevice device, int mtu, BleMtuChangedCallback callback) {
        BleBluetooth connection = getBleBluetooth(device);
        if (connection == null) {
            callback.onSetMTUFailure(new OtherException("not connected"));
            return;
        }
        connection.setMtuChangedCallback(callback);
        if (!connection.getBluetoothGatt().requestMtu(mtu)) {
            callback.onSetMTUFailure(new OtherException("gatt requestMtu fail"));
        }
    }

    public void removeMtuChangedCallback(BleDevice device) {
        BleBluetooth connection = getBleBluetooth(device);
        if (connection != null) {
            connection.setMtuChangedCallback(null);
        }
    }

    private BluetoothGattCharacteristic characteristic(BleBluetooth connection, String serviceUuid, String characteristicUuid,
                                                       int properties, com.meituan.mobike.ble.exception.BleException[] error) {
        BluetoothGattService service = connection.getBluetoothGatt().getService(UUID.fromString(serviceUuid));
        if (service == null) {
            error[0] = new NoServiceException();
            return null;
        }
        BluetoothGattCharacteristic characteristic = service.getCharacteristic(UUID.fromString(characteristicUuid));
        if (characteristic == null) {
            error[0] = new NoCharacteristicException();
            return null;
        }
        if ((characteristic.getProperties() & properties) == 0) {
            error[0] = new CharacteristicPropertyNotSupport();
            return null;
        }
        return characteristic;
    }

    public void setNotification(BleDevice device, String serviceUuid, String characteristicUuid, boolean useCharacteristicDescriptor,
                                boolean enable, BleNotifyCallback callback) {
        BleBluetooth connection = getBleBluetooth(device);
        com.meituan.mobike.ble.exception.BleException[] error = new com.meituan.mobike.ble.exception.BleException[1];
        BluetoothGattCharacteristic characteristic = connection == null ? null : characteristic(connection, serviceUuid, characteristicUuid,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_INDICATE, error);
        if (characteristic == null) {
            callback.onNotifyFailure(error[0] != null ? error[0] : new OtherException("not connected"));
            return;
        }
        BluetoothGatt gatt = connection.getBluetoothGatt();
        if (!gatt.setCharacteristicNotification(characteristic, enable)) {
            callback.onNotifyFailure(new OtherException("gatt setCharacteristicNotification fail"));
            return;
        }
        BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CONFIG);
        if (descriptor != null) {
            boolean indicate = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
            gatt.writeDescriptor(descriptor, !enable ? BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE
                    : indicate ? BluetoothGattDescriptor.ENABLE_INDICATION_VALUE : BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
        }
        connection.addNotifyCallback(characteristicUuid, callback);
        callback.onNotifySuccess();
    }

    public void removeNotifyCallback(BleDevice device, String characteristicUuid) {
        BleBluetooth connection = getBleBluetooth(device);
        if (connection != null) {
            connection.removeNotifyCallback(characteristicUuid);
        }
    }

    /**
     * Writes the data, in packets of 20 bytes when split is asked for; each packet is reported when
     * the device acknowledges it.
     */
    public void write(BleDevice device, String serviceUuid, String characteristicUuid, byte[] data, boolean split, BleWriteCallback callback) {
        BleBluetooth connection = getBleBluetooth(device);
        com.meituan.mobike.ble.exception.BleException[] error = new com.meituan.mobike.ble.exception.BleException[1];
        BluetoothGattCharacteristic characteristic = connection == null ? null : characteristic(connection, serviceUuid, characteristicUuid,
                BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE, error);
        if (characteristic == null) {
            callback.onWriteFailure(error[0] != null ? error[0] : new OtherException("not connected"));
            return;
        }
        List<byte[]> packets = new ArrayList<>();
        int size = split ? PACKET_SIZE : Math.max(data.length, 1);
        for (int from = 0; from < data.length || packets.isEmpty(); from += size) {
            packets.add(Arrays.copyOfRange(data, from, Math.min(data.length, from + size)));
        }
        int writeType = (characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0
                ? BluetoothGattCharacteristic.WRITE_TYPE_DEFAULT : BluetoothGattCharacteristic.WRITE_TYPE_NO_RESPONSE;
        connection.write(characteristic, packets, writeType, callback);
    }
}
