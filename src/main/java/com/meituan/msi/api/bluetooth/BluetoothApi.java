/*
 * Bridges front-end Bluetooth Low Energy calls to the BleManager singleton. Most MsiApiMethod
 * handlers first check that the adapter is ready, then call BleManager or the connection's
 * BluetoothGatt, and answer through the MsiContext with onSuccess or an error built from
 * ErrorTips. openBluetoothAdapter must run first, because it sets the adapter field that the
 * readiness check tests; closeBluetoothAdapter and onDestroy undo it by stopping scans,
 * disconnecting devices and clearing state. Many replies come later from library callbacks rather
 * than from the request method itself. Scan results, adapter state, connection changes and
 * characteristic values go out as events through four modules registered with the calling
 * context's event dispatcher.
 */
package com.meituan.msi.api.bluetooth;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.os.Build;
import android.os.Looper;
import android.os.ParcelUuid;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.SparseArrayCompat;
import android.text.TextUtils;
import android.util.Base64;

import com.android.scancenter.scan.callback.BleScanCallback;
import com.android.scancenter.scan.data.BleDevice;
import com.android.scancenter.scan.setting.ScanFilterSetting;
import com.android.scancenter.scan.setting.ScanSetting;
import com.meituan.android.privacy.interfaces.MtBluetoothAdapter;
import com.meituan.android.privacy.interfaces.MtBluetoothManager;
import com.meituan.mobike.ble.BleManager;
import com.meituan.mobike.ble.bluetooth.BleBluetooth;
import com.meituan.mobike.ble.callback.BleGattCallback;
import com.meituan.mobike.ble.callback.BleMtuChangedCallback;
import com.meituan.mobike.ble.callback.BleNotifyCallback;
import com.meituan.mobike.ble.callback.BleRssiCallback;
import com.meituan.mobike.ble.callback.BleWriteCallback;
import com.meituan.mobike.ble.exception.BleException;
import com.meituan.mobike.ble.exception.CharacteristicPropertyNotSupport;
import com.meituan.mobike.ble.exception.NoCharacteristicException;
import com.meituan.mobike.ble.exception.NoServiceException;
import com.meituan.msi.MsiEnvironment;
import com.meituan.msi.annotations.MsiApiMethod;
import com.meituan.msi.api.IApiPermission;
import com.meituan.msi.api.IMsiApi;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.constants.ErrorTips;
import com.meituan.msi.lifecycle.IPageLifecycle;
import com.meituan.msi.log.MsiLogger;
import com.meituan.msi.module.BLECharacteristicValueChangeModule;
import com.meituan.msi.module.BLEConnectionStateChangeModule;
import com.meituan.msi.module.BluetoothAdapterStateModule;
import com.meituan.msi.module.BluetoothDeviceFoundModule;
import com.meituan.msi.util.bluetooth.BleScanRecord;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * One instance serves every caller, so its maps and modules are shared by all app ids. It answers
 * the platform's support check, supplies permission keys per API name, and uses the page lifecycle
 * only to tear everything down in onDestroy.
 */
@TargetApi(18)
public class BluetoothApi implements IMsiApi, IApiPermission, IPageLifecycle {

    //应用-已连接的设备
    private final HashMap<String, List<String>> connectedDevicesByApp = new HashMap<>();

    /**
     * App ids whose scan reported a successful start. It is a copy-on-write set, so the loop in
     * onDestroy walks a snapshot, and removals made by scan callbacks during that loop cannot
     * throw ConcurrentModificationException.
     */
    private final CopyOnWriteArraySet<String> discoveringApps = new CopyOnWriteArraySet<>();

    /**
     * A single success payload reused for every plain success reply; nothing here changes it after
     * construction.
     */
    private final BaseBlueToothApiResult baseResult = new BaseBlueToothApiResult();

    //已经搜索到的设备
    private final HashMap<String, BluetoothDeviceDetail> deviceDetails = new HashMap<>();

    // 设备 RSSI
    private final HashMap<String, Integer> rssiByDevice = new HashMap<>();

    /**
     * Null until openBluetoothAdapter runs initAdapter, and set back to null by
     * closeBluetoothAdapter. checkBluetoothReady treats null as "not initialised".
     */
    private MtBluetoothAdapter bluetoothAdapter;

    /**
     * Adapter state event module. openBluetoothAdapter creates and registers it, the scan start
     * and finish callbacks notify it, and resetState unregisters it and sets it to null.
     */
    private BluetoothAdapterStateModule discoveryModule = null;

    /**
     * Device-found event module. startBluetoothDevicesDiscovery creates it once and registers it
     * again on every call. resetState unregisters it but keeps the object for reuse.
     */
    private BluetoothDeviceFoundModule scanModule = null;

    /**
     * Characteristic value event module. createConnectionCallback creates it and registers it with
     * each connecting context. resetState unregisters it but keeps the object.
     */
    private BLECharacteristicValueChangeModule characteristicChangeModule = null;

    /**
     * Connection state event module, handled like the characteristic module. It stays null until
     * the first connection callback is built, which is why closeBLEConnection checks it before
     * emitting.
     */
    private BLEConnectionStateChangeModule connectionStateModule = null;

    static {
        com.meituan.android.paladin.Paladin.record("eddb4fe542d908a91617b66d971bfd8c");
    }

    /**
     * Returning false also sends the caller a "system not supported" error, so the caller does not
     * need to reply itself.
     */
    @Override
    public boolean isApiSupported(MsiContext msiContext) {
        if (Build.VERSION.SDK_INT < 18) {
            replyError(msiContext, ErrorTips.BLUETOOTH_SYSTEM_NOT_SUPPORT);
            return false;
        }
        return true;
    }

    /**
     * Three checks run in order, and each sends its own error: the adapter must be ready,
     * BleManager must know the device, and a GATT connection must exist. The GATT is only checked
     * for presence; the reading itself goes through BleManager.readRssi, and the reply comes from
     * its callback.
     */
    @MsiApiMethod(name = "getBLEDeviceRSSI", request = DeviceIdParam.class, response = BLEDeviceRSSIResponse.class)
    public void getBLEDeviceRSSI(DeviceIdParam param, final MsiContext msiContext) {
        if (checkBluetoothReady(msiContext, getSceneToken(param))) {
            return;
        }
        BleDevice device = getDeviceOrReply(msiContext, param.deviceId);
        if (device == null) {
            return;
        }

        BluetoothGatt gatt = getGattOrReply(msiContext, param.deviceId);

        if (gatt == null) {
            return;
        }

        BleManager.getInstance().readRssi(device, new BleRssiCallback() {

            @Override
            public void onRssiFailure(BleException e) {
                // A failed read is reported as "no device", whatever the exception says.
                replyError(msiContext, ErrorTips.BLUETOOTH_NO_DEVICE);
            }

            @Override
            public void onRssiSuccess(int rssi) {
                // Detaches this one-shot callback from the device before the value is returned.
                BleManager.getInstance().removeRssiCallback(device);
                BLEDeviceRSSIResponse response = new BLEDeviceRSSIResponse();
                response.RSSI = rssi;
                msiContext.onSuccess(response);
            }
        });
    }

    /**
     * API 24 及以上，扫描相关接口额外需要定位权限
     */
    @Override
    public String[] getPermissions(String apiName) {
        // Only the two discovery API names get the extra location key; every other name, and every
        // name below API 24, gets just the two Bluetooth keys.
        if (Build.VERSION.SDK_INT >= 24 && (TextUtils.equals("startBluetoothDevicesDiscovery", apiName) || TextUtils.equals("stopBluetoothDevicesDiscovery", apiName))) {
            return new String[]{"BlueTooth", "BlueTooth.admin", "Locate.once"};
        }

        return new String[]{"BlueTooth", "BlueTooth.admin"};
    }

    /**
     * The success reply is not sent here. It comes from onScanStarted in the callback built by
     * createScanCallback, and failures come from onScanFailed or onScanFinished. Order: readiness
     * check, UUID parsing, event module registration, filter and report settings, then startScan.
     */
    @MsiApiMethod(name = "startBluetoothDevicesDiscovery", request = DevicesDiscoveryParam.class)
    public void startBluetoothDevicesDiscovery(DevicesDiscoveryParam param, final MsiContext msiContext) {
        if (checkBluetoothReady(msiContext, getSceneToken(param))) {
            return;
        }

        // A null result means parseServiceUuids has already replied with an invalid-data error.
        List<UUID> uuidList = parseServiceUuids(param, msiContext);

        if (uuidList == null) {
            return;
        }

        if(scanModule == null) {
            scanModule = new BluetoothDeviceFoundModule();
        }
        // Registration is repeated on every start, so events follow the dispatcher of the most
        // recent caller.
        scanModule.register(MsiEnvironment.getContext(), msiContext.getEventDispatcher());

        ScanFilterSetting.Builder builder = new ScanFilterSetting.Builder();
        // An empty list leaves the service filter unset, so devices are reported without filtering
        // by service.
        if(uuidList.size() > 0) {
            builder.setServiceUuids(uuidList.toArray(new UUID[uuidList.size()]));
        }

        // 实际上不限时长
        builder.setScanDuration(Integer.MAX_VALUE);

        // Inverts the caller's flag: allowDuplicatesKey true turns duplicate filtering off, so the
        // same device can be reported again; false turns filtering on.
        ScanSetting.ReportSetting scanFilter = new ScanSetting.ReportSetting.Builder()
                .setFilterDuplicates(!param.allowDuplicatesKey).build();

        // The app id set here is the same key that stopBluetoothDevicesDiscovery,
        // getBluetoothAdapterState and onDestroy later pass to stopScan and isScanning.
        ScanSetting scanSetting = new ScanSetting.Builder(builder.build())
                .setReportSetting(scanFilter)
                .setAppId(msiContext.getAppInfo().appId)
                .setPowerLevel(param.getPowerLevel())
                .build();

        BleManager.getInstance().startScan(scanSetting, getSceneToken(param), createScanCallback(param, msiContext));
    }

    /**
     * Each scan gets its own callback, so the pending buffer and the last-emit time belong to that
     * scan alone. param.interval chooses between emitting every result at once and batching
     * results over that many milliseconds.
     */
    private BleScanCallback createScanCallback(DevicesDiscoveryParam param, final MsiContext msiContext) {
        return new BleScanCallback() {

            // Holds details received inside the current interval; used only when interval is not
            // zero.
            private final ArrayList<BluetoothDeviceDetail> pendingDetails = new ArrayList<>();

            // Starts at the moment the callback is built, so in batching mode the first emission
            // happens only after more than one interval has passed since the scan began.
            private long lastEmitTime = SystemClock.elapsedRealtime();

            @Override
            public void onScanResult(@NonNull BleDevice scanResult) {
                BluetoothLogger.log("onReceivedResult", "NAME =" + scanResult.getName() + " onReceivedResult ble = "+ scanResult);
                // The detail is filled from the BleDevice first, but if the raw scan record cannot
                // be parsed the method returns, and the device is neither cached nor emitted.
                BluetoothDeviceDetail detail = new BluetoothDeviceDetail();
                detail.deviceId = scanResult.getMac();
                detail.name = scanResult.getName();
                detail.RSSI = scanResult.getRssi();
                detail.advertisServiceUUIDs = new ArrayList<>();
                BleScanRecord parsedRecord = BleScanRecord.parseFromBytes(scanResult.getScanRecord());
                if (parsedRecord == null) {
                    return;
                }

                final SparseArrayCompat<byte[]> manufacturerData = parsedRecord.getManufacturerSpecificData();

                // 仅展示最后一个制造商数据
                if (manufacturerData != null && manufacturerData.size() > 0) {
                    // SparseArrayCompat keeps keys in ascending order, so the last index holds the
                    // highest manufacturer id in the record.
                    int manufacturerId = manufacturerData.keyAt(manufacturerData.size() - 1);
                    byte[] payload = manufacturerData.get(manufacturerId);
                    if (payload != null) {
                        // Prefix the payload with the manufacturer key as two little-endian bytes,
                        // then Base64 it without line breaks. For example, key
                        // 0x1234 with payload {0xAA} becomes {0x34, 0x12, 0xAA}.
                        byte[] manufacturerBytes = new byte[payload.length + 2];
                        System.arraycopy(payload, 0, manufacturerBytes, 2, payload.length);
                        manufacturerBytes[0] = (byte) (manufacturerId & 0xFF);
                        // Shift binds tighter than the mask, so this is (manufacturerId >> 8) &
                        // 0xFF, the high byte of the key.
                        manufacturerBytes[1] = (byte) (manufacturerId >> 8 & 0xFF);
                        detail.advertisData = new String(Base64.encode(manufacturerBytes, Base64.NO_WRAP));
                    }
                }

                // Advertised service UUIDs are upper-cased, the same form the service and
                // characteristic APIs return.
                if (parsedRecord.getServiceUuids() != null) {
                    for (ParcelUuid parcelUuid : parsedRecord.getServiceUuids()) {
                        detail.advertisServiceUUIDs.add(parcelUuid.getUuid().toString().toUpperCase());
                    }
                }
                // localName comes from the advertised record, while name comes from the BleDevice,
                // so the two can differ.
                detail.localName = parsedRecord.getDeviceName();

                detail.serviceData = new HashMap<>();
                // Each service-data entry becomes an upper-case UUID key mapped to its bytes in
                // Base64 without line breaks.
                for (Map.Entry<ParcelUuid, byte[]> entry : parsedRecord.getServiceData().entrySet()) {
                    detail.serviceData.put(entry.getKey().getUuid().toString().toUpperCase(), new String(Base64.encode(entry.getValue(), Base64.NO_WRAP)));
                }
                // A result with a null MAC is still emitted below but never cached. A repeated MAC
                // keeps its first cached detail.
                if (scanResult.getMac() != null && !deviceDetails.containsKey(scanResult.getMac())) {
                    deviceDetails.put(scanResult.getMac(), detail);
                }

                BluetoothDevices result = new BluetoothDevices();
                result.devices = new ArrayList<>();
                // 立即触发模式
                if (param.interval == 0) {
                    // Interval 0 sends every result alone as soon as it arrives, and the pending
                    // buffer is never used.
                    result.devices.add(detail);
                    if (scanModule != null) {
                        BluetoothLogger.log("BLUETOOTH API", "onReceivedResult "+ detail.toString());
                        scanModule.emit(result);
                    }
                } else if (SystemClock.elapsedRealtime() - lastEmitTime > param.interval) {
                    lastEmitTime = SystemClock.elapsedRealtime();
                    result.devices.addAll(pendingDetails);
                    result.devices.add(detail);
                    if (scanModule != null) {
                        scanModule.emit(result);
                    }
                    pendingDetails.clear();
                } else {
                    // Buffered details are sent only when some later result arrives after the
                    // interval has passed; until then they stay here.
                    pendingDetails.add(detail);
                }
            }

            // Sends a system error to the context that started the scan and drops its app id, so
            // onDestroy will not try to stop this scan.
            @Override
            public void onScanFailed(Exception e) {
                replyError(msiContext, ErrorTips.BLUETOOTH_SYSTEM_ERROR);
                discoveringApps.remove(msiContext.getAppInfo().appId);
            }

            @Override
            public void onScanFinished(List<BleDevice> scanResults) {
                if (discoveryModule != null) {
                    discoveryModule.notifyStateChange();

                }
                if (scanResults == null || scanResults.isEmpty()) {
                    replyError(msiContext, ErrorTips.BLUETOOTH_NO_DEVICE);
                }
                discoveringApps.remove(msiContext.getAppInfo().appId);
            }

            @Override
            public void onScanStarted(boolean success) {
                if (success) {
                    if (discoveryModule != null) {
                        discoveryModule.notifyStateChange();
                    }
                    msiContext.onSuccess(baseResult);
                    discoveringApps.add(msiContext.getAppInfo().appId);
                }
            }

            @Override
            public void onDeviceUpdated(@NonNull BleDevice device) {
            }
        };
    }

    /**
     * Returns an empty list when services is null or empty, which means no filter. Empty strings
     * are skipped. The first string that UuidUtil.parseUuid rejects with IllegalArgumentException
     * sends an invalid-data error and returns null, dropping any UUIDs already parsed.
     */
    @Nullable
    private List<UUID> parseServiceUuids(DevicesDiscoveryParam param, final MsiContext msiContext) {
        List<UUID> uuidList = new ArrayList<>();
        if (param.services != null && !param.services.isEmpty()) {
            try {
                for (String serviceId : param.services) {
                    if (TextUtils.isEmpty(serviceId)) {
                        continue;
                    }
                    uuidList.add(UuidUtil.parseUuid(serviceId));
                }
            } catch (IllegalArgumentException iae) {
                replyError(msiContext, ErrorTips.BLUETOOTH_INVALID_DATA);
                return null;
            }
        }
        return uuidList;
    }

    /**
     * The return value means "already replied": true tells the caller an error has been sent and
     * it must return. It checks for a null adapter (not initialised) before the scene-token status
     * (not available).
     */
    private boolean checkBluetoothReady(final MsiContext msiContext, String sceneToken) {
        if (bluetoothAdapter == null) {
            replyError(msiContext, ErrorTips.BLUETOOTH_NOT_INIT);
            return true;
        }
        if (!isAdapterAvailable(sceneToken)) {
            replyError(msiContext, ErrorTips.BLUETOOTH_NOT_AVAILABLE);
            return true;
        }
        return false;
    }

    /**
     * Stops the scan keyed by the caller's app id and replies success right away, without waiting
     * for any scan callback.
     */
    @MsiApiMethod(name = "stopBluetoothDevicesDiscovery", request = MtPrivacyParam.class)
    public void stopBluetoothDevicesDiscovery(MtPrivacyParam param, final MsiContext msiContext) {
        if (checkBluetoothReady(msiContext, getSceneToken(param))) {
            return;
        }
        BleManager.getInstance().stopScan(msiContext.getAppInfo().appId);
        msiContext.onSuccess(this.baseResult);
    }

    /**
     * Builds a result from the ErrorTips value and passes its code, its message and the result
     * object itself to onError.
     */
    private void replyError(final MsiContext msiContext, ErrorTips errorTip) {
        BaseBlueToothApiResult baseBlueToothApiResult = BaseBlueToothApiResult.parseErrorTip(errorTip);
        msiContext.onError(baseBlueToothApiResult.getErrCode(), baseBlueToothApiResult.getErrMsg(), baseBlueToothApiResult);
    }

    /**
     * The order matters. A previously opened but disabled adapter is rejected before
     * re-initialising. Then BleManager is initialised and BLE support, adapter presence and
     * enabled state are checked. resetState clears caches and unregisters modules while the
     * adapter is known to be non-null, and only then is a fresh state module registered.
     */
    @MsiApiMethod(name = "openBluetoothAdapter", request = OpenBluetoothAdapterParam.class)
    public void openBluetoothAdapter(OpenBluetoothAdapterParam param, final MsiContext msiContext) {
        String sceneToken = getSceneToken(param);

        // On the first call the adapter is still null, so this early check is skipped and the
        // later checks decide.
        if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled()) {
            replyError(msiContext, ErrorTips.BLUETOOTH_NOT_AVAILABLE);
            return;
        }

        initAdapter(sceneToken);
        if (!BleManager.getInstance().isSupportBle()) {
            replyError(msiContext, ErrorTips.BLUETOOTH_SYSTEM_NOT_SUPPORT);
            return;
        }
        if (bluetoothAdapter == null) {
            replyError(msiContext, ErrorTips.BLUETOOTH_NOT_INIT);
            return;
        }
        if (!bluetoothAdapter.isEnabled()) {
            replyError(msiContext, ErrorTips.BLUETOOTH_NOT_AVAILABLE);
            return;
        }

        // Clears the scanned-device cache and the per-app connection lists without disconnecting
        // devices; earlier connections are no longer tracked after a reopen.
        resetState();

        //监听发现状态
        if (discoveryModule == null || !discoveryModule.isRegistered()) {
            // resetState has just set discoveryModule to null, because the adapter is non-null at
            // this point, so this branch always runs and every open registers a new state module
            // bound to this context.
            discoveryModule = new BluetoothAdapterStateModule(msiContext, getSceneToken(param));
            discoveryModule.register(MsiEnvironment.getContext(), msiContext.getEventDispatcher());
        }
        msiContext.onSuccess(baseResult);
    }

    /**
     * Returns an empty string whenever the param, its _mt field or the token is null, so callers
     * never pass null to BleManager.
     */
    private String getSceneToken(@Nullable MtPrivacyParam param) {
        String sceneToken = "";
        if (param != null && param._mt != null && param._mt.sceneToken != null) {
            sceneToken = param._mt.sceneToken;
        }
        return sceneToken;
    }

    /**
     * Order matters: stopScan and resetState act only while the adapter is non-null, so the field
     * is set to null last. Setting it first would leave the scan running and the event modules
     * registered. Only the calling app's devices are disconnected.
     */
    @MsiApiMethod(name = "closeBluetoothAdapter")
    public void closeBluetoothAdapter(final MsiContext msiContext) {
        stopScan(msiContext);
        disconnectAllDevices(msiContext);
        resetState();
        bluetoothAdapter = null;
        msiContext.onSuccess(baseResult);
    }

    /**
     * Disconnects only the MACs recorded for the calling app; the list itself is cleared later by
     * resetState.
     */
    private void disconnectAllDevices(final MsiContext msiContext) {
        List<String> devices = connectedDevicesByApp.get(msiContext.getAppInfo().appId);
        if (devices != null) {
            for (String mac : devices) {
                BleManager.getInstance().disconnect(mac);
            }
        }
    }

    /**
     * Skipped when the adapter was never opened or is already closed.
     */
    private void stopScan(final MsiContext msiContext) {
        if(bluetoothAdapter != null) {
            BleManager.getInstance().stopScan(msiContext.getAppInfo().appId);
        }
    }

    /**
     * Lists devices that BleManager reports as connected, across all apps, that match any
     * requested service. It fails with "no device" instead of returning an empty list, and an
     * unparsable service UUID aborts the whole call with an invalid-data error.
     */
    @MsiApiMethod(name = "getConnectedBluetoothDevices", request = ConnectedBluetoothDevicesParam.class, response = ConnectedBluetoothDevicesRes.class)
    public void getConnectedBluetoothDevices(ConnectedBluetoothDevicesParam param, final MsiContext msiContext) {
        if (checkBluetoothReady(msiContext, getSceneToken(param))) {
            return;
        }
        // The manager is fetched only to confirm the scene token gives access; the device list
        // itself comes from BleManager.
        MtBluetoothManager bluetoothManager = getPrivacyAdapter(getSceneToken(param));
        if (bluetoothManager == null) {
            replyError(msiContext, ErrorTips.BLUETOOTH_NOT_AVAILABLE);
            return;
        }

        List<BleDevice> devices = BleManager.getInstance().getAllConnectedDevices();
        if(devices == null || devices.isEmpty()) {
            replyError(msiContext, ErrorTips.BLUETOOTH_NO_DEVICE);
            return;
        }
        ConnectedBluetoothDevicesRes res = new ConnectedBluetoothDevicesRes();
        res.devices = new ArrayList<>();
        // Keeps the output to one entry per MAC when BleManager lists a device twice.
        final HashSet<String> listedMacs = new HashSet<>();
        for(BleDevice bleDevice : devices) {
            boolean hasServices;
            try {
                hasServices = hasRequiredServices(bleDevice, param.services);
            } catch (IllegalArgumentException iae) {
                replyError(msiContext, ErrorTips.BLUETOOTH_INVALID_DATA);
                return;
            }
            // hasRequiredServices returns false for a null list, so the extra conditions let every
            // device through when no services were requested.
            if (hasServices || param.services == null || param.services.size() == 0) {
                String addr = bleDevice.getMac();
                if(!listedMacs.contains(addr)) {
                    listedMacs.add(addr);
                    res.devices.add(new BluetoothDeviceRes(bleDevice.getName(), addr));
                }
            }
        }
        msiContext.onSuccess(res);
    }

    /**
     * Merges the scan cache with devices the system reports as connected over GATT. Cached entries
     * come first in HashMap order, then connected devices whose address is not cached.
     */
    @MsiApiMethod(name = "getBluetoothDevices", request = MtPrivacyParam.class, response = BluetoothDevices.class)
    public void getBluetoothDevices(MtPrivacyParam param, final MsiContext msiContext) {
        if (checkBluetoothReady(msiContext, getSceneToken(param))) {
            return;
        }
        final MtBluetoothManager bluetoothManager = getPrivacyAdapter(getSceneToken(param));
        if (bluetoothManager != null) {
            List<BluetoothDevice> devices = bluetoothManager.getConnectedDevices(BluetoothProfile.GATT);

            BluetoothDevices result = new BluetoothDevices();
            result.devices = new ArrayList<>();
            result.devices.addAll(deviceDetails.values());
            // Seeded with the cache keys so that a connected device already found by scanning is
            // not added a second time.
            HashSet<String> listedAddresses = new HashSet<>(deviceDetails.keySet());
            if (devices != null) {
                for (BluetoothDevice device : devices) {
                    String address = device.getAddress();
                    if (!listedAddresses.contains(address)) {
                        // Devices never seen by the scan get RSSI 0, empty advertising fields and
                        // their system name as localName.
                        BluetoothDeviceDetail detail = new BluetoothDeviceDetail();
                        detail.deviceId = address;
                        detail.name = device.getName();
                        detail.RSSI = 0;
                        detail.advertisData = "";
                        detail.advertisServiceUUIDs = new ArrayList<>();
                        detail.localName = device.getName();
                        detail.serviceData = new HashMap<>();

                        listedAddresses.add(address);
                        result.devices.add(detail);
                    }
                }
            }
            msiContext.onSuccess(result);
        } else {
            // A null manager for this scene token is reported as "not initialised".
            replyError(msiContext, ErrorTips.BLUETOOTH_NOT_INIT);
        }

    }

    /**
     * Unlike most handlers it does not fail when Bluetooth is unavailable. It replies with
     * available false instead, and fails only when the adapter was never opened.
     */
    @MsiApiMethod(name = "getBluetoothAdapterState", request = MtPrivacyParam.class, response = BluetoothAdapterState.class)
    public void getBluetoothAdapterState(MtPrivacyParam param, final MsiContext msiContext) {
        BluetoothAdapterState result;
        if (bluetoothAdapter == null) {
            replyError(msiContext, ErrorTips.BLUETOOTH_NOT_INIT);
            return;
        }
        result = new BluetoothAdapterState();
        result.available = isAdapterAvailable(getSceneToken(param));

        // Scanning status is looked up by the caller's app id, so one app's scan does not show as
        // discovering for another.
        result.discovering = BleManager.getInstance().isScanning(msiContext.getAppInfo().appId);
        msiContext.onSuccess(result);
    }

    private boolean isAdapterAvailable(String sceneToken) {
        // A status of 0 means unavailable; any other value counts as available.
        return BleManager.getInstance().getBluetoothStatus(sceneToken) != 0;
    }

    @Nullable
    private MtBluetoothManager getPrivacyAdapter(String scene) {
        return BleManager.getInstance().getBluetoothManager(scene);
    }

    /**
     * getBluetoothAdapter can still return null after init; openBluetoothAdapter checks for that
     * right after calling here.
     */
    private void initAdapter(@NonNull String sceneToken) {
        BleManager.getInstance().init(MsiEnvironment.getContext(), sceneToken);
        bluetoothAdapter = BleManager.getInstance().getBluetoothAdapter(sceneToken);
    }

    /**
     * The caches are cleared on every call, but modules are unregistered only while an adapter is
     * set. Only discoveryModule is set to null; the other three objects are kept and registered
     * again when next needed.
     */
    private void resetState() {
        this.deviceDetails.clear();
        this.connectedDevicesByApp.clear();
        if (bluetoothAdapter != null) {
            if (discoveryModule != null) {
                discoveryModule.unregister(MsiEnvironment.getContext());
                discoveryModule = null;
            }
            if (scanModule != null) {
                scanModule.unregister(MsiEnvironment.getContext());
            }
            if (characteristicChangeModule != null) {
                characteristicChangeModule.unregister(MsiEnvironment.getContext());
            }
            if (connectionStateModule != null) {
                connectionStateModule.unregister(MsiEnvironment.getContext());
            }
        }
    }

    /**
     * Returns true as soon as any requested UUID matches either a UUID the device advertised or a
     * service of its GATT connection. A null list or device gives false. UuidUtil.parseUuid can
     * throw IllegalArgumentException, which reaches the caller.
     */
    private boolean hasRequiredServices(BleDevice device, List<String> services) {
        if (services == null || device == null) {
            return false;
        }
        List<BluetoothGattService> gattServices = BleManager.getInstance().getBluetoothGattServices(device);
        for (int i = 0; i < services.size(); i++) {
            UUID serviceId = UuidUtil.parseUuid(services.get(i));
            String serviceIdStr = serviceId.toString();
            List<ParcelUuid> scanServices = device.getServiceUuids();
            if (scanServices != null) {
                for (ParcelUuid uuid : scanServices) {
                    // Both sides come from UUID.toString, which is lower-case, so an exact
                    // comparison is enough here; the GATT comparison below ignores case anyway.
                    if (uuid.getUuid().toString().equals(serviceIdStr)) {
                        return true;
                    }
                }
            }
            // With no GATT services, only the advertised UUIDs are compared for this entry.
            if (gattServices == null) {
                continue;
            }
            for (BluetoothGattService service : gattServices) {
                if (serviceIdStr.equalsIgnoreCase(service.getUuid().toString())) {
                    return true;
                }
            }
        }
        return false;
    }

    @MsiApiMethod(name = "setBLEMTU", request = SetBLEMTUParam.class, response = BLEMTUResponse.class)
    public void setBleMtu(SetBLEMTUParam param, final MsiContext msiContext) {
        if (checkBluetoothReady(msiContext, getSceneToken(param))) {
            return;
        }

        // MTU requests are refused below API 22 with a "system not supported" error.
        if (Build.VERSION.SDK_INT < 22) {
            replyError(msiContext, ErrorTips.BLUETOOTH_SYSTEM_NOT_SUPPORT);
            return;
        }

        int mtu = param.mtu;
        // The bounds are inclusive: 22 and 512 pass, 21 and 513 fail. This failure goes through
        // onFail with code -1 rather than an ErrorTips reply.
        if (mtu < 22 || mtu > 512) {
            msiContext.onFail(-1, "mtu value needs to be between 22 and 512");
            return;
        }
        final BleDevice device = getDeviceOrReply(msiContext, param.deviceId);
        if (device == null) {
            return;
        }

        // The device is looked up again by id for the request, while both callbacks remove the MTU
        // callback from the device captured above.
        BleManager.getInstance().setMtu(BleManager.getInstance().getBleDevice(param.deviceId), param.mtu, new BleMtuChangedCallback() {
            @Override
            public void onSetMTUFailure(BleException exception) {
                BleManager.getInstance().removeMtuChangedCallback(device);
                replyError(msiContext, ErrorTips.BLUETOOTH_SYSTEM_ERROR);
            }

            @Override
            public void onMtuChanged(int mtu) {
                BleManager.getInstance().removeMtuChangedCallback(device);
                // A negotiated value different from the request counts as an error that still
                // carries the actual MTU. Requesting 512 and getting 247 replies with a system
                // error and mtu 247.
                if (mtu != param.mtu) {
                    BLEMTUResponse result = new BLEMTUResponse(ErrorTips.BLUETOOTH_SYSTEM_ERROR.errorMsg, ErrorTips.BLUETOOTH_SYSTEM_ERROR.errorCode, mtu);
                    msiContext.onError(result.getErrCode(), result.getErrMsg(), result);
                } else {
                    msiContext.onSuccess(new BLEMTUResponse(mtu));
                }
            }
        });
    }

    /**
     * Returns null only after sending "no device", so callers just return on null.
     */
    private BleDevice getDeviceOrReply(final MsiContext msiContext, String deviceId) {
        BleDevice device = BleManager.getInstance().getBleDevice(deviceId);
        if (device == null) {
            replyError(msiContext, ErrorTips.BLUETOOTH_NO_DEVICE);
            return null;
        }
        return device;
    }

    /**
     * Requires a live connection. It disconnects through the device's BleBluetooth and then
     * through BleManager by id, drops the RSSI entry and the caller's list entry, replies success,
     * and finally emits a disconnected event.
     */
    @MsiApiMethod(name = "closeBLEConnection", request = DeviceIdParam.class)
    public void closeBLEConnection(DeviceIdParam param, final MsiContext msiContext) {
        if (checkBluetoothReady(msiContext, getSceneToken(param))) {
            return;
        }
        if (!BleManager.getInstance().isConnected(param.deviceId)) {
            replyError(msiContext, ErrorTips.BLUETOOTH_NO_DEVICE);
            return;
        }
        BleBluetooth bleBluetooth = BleManager.getInstance().getBleBluetooth(BleManager.getInstance().getBleDevice(param.deviceId));
        if (bleBluetooth != null) {
            bleBluetooth.disconnect();
        }

        rssiByDevice.remove(param.deviceId);

        List<String> devices = connectedDevicesByApp.get(msiContext.getAppInfo().appId);
        if (devices != null) {
            devices.remove(param.deviceId);
        }

        BleManager.getInstance().disconnect(param.deviceId);
        msiContext.onSuccess(baseResult);

        // notifyConnectionState dereferences the module, which stays null until some connection
        // callback has been built.
        if (connectionStateModule != null) {
            notifyConnectionState(param.deviceId, false);
        }
    }

    /**
     * The first attempt allows one retry; see onConnectFail.
     */
    @MsiApiMethod(name = "createBLEConnection", request = BLEConnectionParam.class)
    public void createBLEConnection(BLEConnectionParam param, final MsiContext msiContext) {
        connectDevice(param, msiContext, true);
    }

    /**
     * allowWeakConnect is true on the first attempt and false on the single retry that
     * onConnectFail may start, which limits a connection to two tries.
     */
    private void connectDevice(final BLEConnectionParam param, final MsiContext msiContext, final boolean allowWeakConnect) {
        if (checkBluetoothReady(msiContext, getSceneToken(param))) {
            return;
        }

        String deviceId = param.deviceId;

        // 重复连接
        if (BleManager.getInstance().isConnected(deviceId)) {
            // A second request for a connected device still attaches a new callback, so this
            // context receives later events for that device, but the request itself is answered
            // with "already connected" and code -1.
            BleManager.getInstance().getBleBluetooth(BleManager.getInstance().getBleDevice(deviceId)).addConnectGattCallback(createConnectionCallback(param, msiContext, allowWeakConnect));
            BaseBlueToothApiResult result = new BaseBlueToothApiResult("already connected", -1);
            msiContext.onError(result.getErrCode(), result.getErrMsg(), result);
            return;
        }

        BluetoothDevice bluetoothDevice;
        try {
            // getRemoteDevice throws IllegalArgumentException for a malformed address, which
            // becomes an invalid-data error.
            bluetoothDevice = bluetoothAdapter.getRemoteDevice(deviceId);
        } catch (IllegalArgumentException iae) {
            replyError(msiContext, ErrorTips.BLUETOOTH_INVALID_DATA);
            return;
        }
        if (bluetoothDevice == null) {
            replyError(msiContext, ErrorTips.BLUETOOTH_NO_SERVICE);
            return;
        }
        // A timeout of zero or less falls back to 20000 ms: 0 becomes 20000, and 5000 stays 5000.
        int timeout = param.timeout <= 0 ? 20_000 : param.timeout;
        BleManager.getInstance().connect(deviceId, getSceneToken(param), createConnectionCallback(param, msiContext, allowWeakConnect), timeout);
    }

    /**
     * Every call registers both event modules with the calling context's dispatcher, creating them
     * on first use. This is why the callbacks below can emit without null checks.
     */
    private BleGattCallback createConnectionCallback(final BLEConnectionParam param, final MsiContext msiContext, final boolean allowWeakConnect) {
        if(connectionStateModule == null) {
            connectionStateModule = new BLEConnectionStateChangeModule();
        }
        connectionStateModule.register(MsiEnvironment.getContext(), msiContext.getEventDispatcher());

        if(characteristicChangeModule == null) {
            characteristicChangeModule = new BLECharacteristicValueChangeModule();
        }
        characteristicChangeModule.register(MsiEnvironment.getContext(), msiContext.getEventDispatcher());

        return new BleGattCallback() {
            @Override
            public void onStartConnect() {

            }

            @Override
            public void onConnectCancel() {

            }

            @Override
            public void onConnectFail(BleDevice device, BleException exception) {
                // Code 100 fails at once. Any other code on API 23 or later retries with
                // allowWeakConnect false, and a failure on that retry takes the last branch. So
                // with code 100 there is no retry, and with any other code there are at most two
                // attempts.
                if (100 == exception.getCode()) {
                    replyError(msiContext, ErrorTips.BLUETOOTH_NO_CONNECTION_FAIL);
                } else if (Build.VERSION.SDK_INT >= 23 && allowWeakConnect) {
                    MsiLogger.log("ConnectFail code " + exception.getCode() + " ConnectFail desc " + exception.getDescription());
                    connectDevice(param, msiContext, false);
                } else {
                    replyError(msiContext, ErrorTips.BLUETOOTH_NO_CONNECTION_FAIL);
                }
            }

            @Override
            public void onConnectSuccess(BleDevice device, BluetoothGatt gatt, int status) {
                // The connected event is emitted before the duplicate check, so even a success
                // answered with "already connected" emits connected true.
                notifyConnectionState(param.deviceId, true);

                // When this app already lists the MAC, the request is answered with an error and
                // no RSSI callback or list entry is added.
                if (connectedDevicesByApp.get(msiContext.getAppInfo().appId) != null && device != null && connectedDevicesByApp.get(msiContext.getAppInfo().appId).contains(device.getMac())) {
                    BaseBlueToothApiResult result = new BaseBlueToothApiResult("already connected", -1);
                    msiContext.onError(result.getErrCode(), result.getErrMsg(), result);
                    return;
                }

                // Attaches an RssiRecorder and starts one RSSI read so that rssiByDevice gets a
                // first value for the device.
                if (gatt != null) {
                    BleBluetooth bluetoothConnection = BleManager.getInstance().getBleBluetooth(device);
                    if (bluetoothConnection != null)
                        bluetoothConnection.addRssiCallback(new RssiRecorder(param.deviceId, rssiByDevice));
                    gatt.readRemoteRssi();
                }

                // Appends the MAC to this app's list, creating the list on the app's first
                // connection.
                if (connectedDevicesByApp.containsKey(msiContext.getAppInfo().appId)) {
                    connectedDevicesByApp.get(msiContext.getAppInfo().appId).add(device.getMac());
                } else {
                    List<String> devices = new ArrayList<>();
                    devices.add(device.getMac());
                    connectedDevicesByApp.put(msiContext.getAppInfo().appId, devices);
                }

                msiContext.onSuccess(baseResult);
            }

            @Override
            public void onDisConnected(boolean isActive, BleDevice device, BluetoothGatt gatt, int status) {
                // A disconnect always reports the device as not connected, whatever the GATT status.
                notifyConnectionState(param.deviceId, false);
                // The event above uses the requested device id, while the list removal uses the
                // callback's MAC. A null MAC leaves the list untouched.
                if (device.getMac() == null) {
                    return;
                }
                List<String> devices = connectedDevicesByApp.get(msiContext.getAppInfo().appId);
                if (devices != null) {
                    devices.remove(device.getMac());
                }
            }

            @Override
            public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicRead(gatt, characteristic, status);
                onCharacteristicChanged(gatt, characteristic);
            }

            @Override
            public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
                super.onCharacteristicWrite(gatt, characteristic, status);
                onCharacteristicChanged(gatt, characteristic);
                BluetoothLogger.log("onCharacteristicWrite ", "onCharacteristicWrite  = " + characteristic.getUuid().toString() + "status ="+ status);
            }

            @Override
            public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
                super.onCharacteristicChanged(gatt, characteristic);

                BLECharacteristicValueChangeEvent eventParam = new BLECharacteristicValueChangeEvent();
                eventParam.deviceId = param.deviceId;
                eventParam.serviceId = characteristic.getService().getUuid().toString().toUpperCase();
                eventParam.characteristicId = characteristic.getUuid().toString().toUpperCase();
                eventParam.value = new String(Base64.encode(characteristic.getValue(), Base64.NO_WRAP));

                BluetoothLogger.log("onCharacteristicChanged ", "onCharacteristicChanged  = " + characteristic.getUuid().toString());
                characteristicChangeModule.emit(eventParam);
            }
        };
    }

    /**
     * Requires connectionStateModule to be non-null. Inside the connection callback it has already
     * been created by createConnectionCallback; other callers check it first.
     */
    private void notifyConnectionState(String deviceId, boolean connected) {
        BLEConnectionStateChangeEvent event = new BLEConnectionStateChangeEvent();
        event.deviceId = deviceId;
        event.connected = connected;
        connectionStateModule.emit(event);
    }

    /**
     * Requires a connected device with a GATT. The first service whose UUID matches
     * case-insensitively and has a characteristic list is answered; if no service qualifies the
     * reply is "no service".
     */
    @MsiApiMethod(name = "getBLEDeviceCharacteristics", request = BLEDeviceCharacteristicsParam.class, response = BLEDeviceCharacteristicsResponse.class)
    public void getBLEDeviceCharacteristics(BLEDeviceCharacteristicsParam param, final MsiContext msiContext) {
        if (checkBluetoothReady(msiContext, getSceneToken(param))) {
            return;
        }
        if (!BleManager.getInstance().isConnected(param.deviceId)) {
            replyError(msiContext, ErrorTips.BLUETOOTH_NO_DEVICE);
            return;
        }
        BluetoothGatt gatt = getGattOrReply(msiContext, param.deviceId);
        if (gatt == null) {
            return;
        }
        for (BluetoothGattService service : gatt.getServices()) {
            if (service.getUuid().toString().equalsIgnoreCase(param.serviceId)) {
                List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                if (characteristics != null) {
                    BLEDeviceCharacteristicsResponse result = new BLEDeviceCharacteristicsResponse();
                    result.characteristics = new ArrayList<>();
                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        int properties = characteristic.getProperties();
                        Characteristics ch = new Characteristics();
                        ch.properties = new CharacteristicsProperty();
                        ch.properties.read = (properties & BluetoothGattCharacteristic.PROPERTY_READ) != 0;
                        // write is true for either write property. For example, properties 0x12
                        // (READ 0x02 plus NOTIFY 0x10) give read and notify true and write and
                        // indicate false, while 0x04 alone gives write true.
                        ch.properties.write = (properties & BluetoothGattCharacteristic.PROPERTY_WRITE) != 0 || (properties & BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE) != 0;
                        ch.properties.notify = (properties & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0;
                        ch.properties.indicate = (properties & BluetoothGattCharacteristic.PROPERTY_INDICATE) != 0;
                        ch.uuid = characteristic.getUuid().toString().toUpperCase();
                        result.characteristics.add(ch);
                    }
                    msiContext.onSuccess(result);
                    return;
                }
            }
        }
        replyError(msiContext, ErrorTips.BLUETOOTH_NO_SERVICE);
    }

    /**
     * Looks the connection up by id through findBleBluetooth and sends "no device" if it or its
     * GATT is missing, returning null in that case.
     */
    private BluetoothGatt getGattOrReply(final MsiContext msiContext, String deviceId) {
        BleBluetooth bleBluetooth = BleManager.getInstance().findBleBluetooth(deviceId);
        if (bleBluetooth == null || bleBluetooth.getBluetoothGatt() == null) {
            replyError(msiContext, ErrorTips.BLUETOOTH_NO_DEVICE);
            return null;
        }
        return bleBluetooth.getBluetoothGatt();
    }

    @MsiApiMethod(name = "getBLEDeviceServices", request = DeviceIdParam.class, response = BLEDeviceServicesResponse.class)
    public void getBLEDeviceServices(DeviceIdParam param, final MsiContext msiContext) {
        if (checkBluetoothReady(msiContext, getSceneToken(param))) {
            return;
        }
        if (!BleManager.getInstance().isConnected(param.deviceId)) {
            replyError(msiContext, ErrorTips.BLUETOOTH_NO_DEVICE);
            return;
        }

        // This handler reaches the connection through getBleDevice and getBleBluetooth instead of
        // findBleBluetooth, and reports each missing step as "no device".
        BleBluetooth bluetooth = BleManager.getInstance().getBleBluetooth(BleManager.getInstance().getBleDevice(param.deviceId));
        if (bluetooth == null) {
            replyError(msiContext, ErrorTips.BLUETOOTH_NO_DEVICE);
            return;
        }
        BluetoothGatt gatt = bluetooth.getBluetoothGatt();
        if (gatt == null) {
            replyError(msiContext, ErrorTips.BLUETOOTH_NO_DEVICE);
            return;
        }
        List<BluetoothGattService> gattServices = gatt.getServices();
        if (gattServices != null && !gattServices.isEmpty()) {
            BLEDeviceServicesResponse result = new BLEDeviceServicesResponse();
            result.services = new ArrayList<>();
            for (BluetoothGattService service : gattServices) {
                final String uuid = service.getUuid().toString().toUpperCase();
                // Any service type other than primary, such as secondary, is reported with
                // isPrimary false.
                final boolean isPrimary = service.getType() == BluetoothGattService.SERVICE_TYPE_PRIMARY;
                result.services.add(new BLEDeviceServices(uuid, isPrimary));
            }
            msiContext.onSuccess(result);
        } else {
            // An empty or null service list is reported as "no service".
            replyError(msiContext, ErrorTips.BLUETOOTH_NO_SERVICE);
        }
    }

    /**
     * Turns notifications on or off according to param.state, which is unboxed and so must not be
     * null. Notified values are not delivered by this callback, whose onCharacteristicChanged is
     * empty; they arrive as events through the connection callback's onCharacteristicChanged.
     */
    @MsiApiMethod(name = "notifyBLECharacteristicValueChange", request = NotifyBLECharacteristicParam.class)
    public void notifyBLECharacteristicValueChange(final NotifyBLECharacteristicParam param, final MsiContext msiContext) {
        if (checkBluetoothReady(msiContext, getSceneToken(param))) {
            return;
        }

        String deviceId = param.deviceId;
        BleBluetooth bleBluetooth = BleManager.getInstance().findBleBluetooth(deviceId);
        if (bleBluetooth == null || bleBluetooth.getBluetoothGatt() == null) {
            replyError(msiContext, ErrorTips.BLUETOOTH_NO_DEVICE);
            return;
        }
        final BleDevice device = bleBluetooth.getDevice();
        if (device == null) {
            // This path calls onErrorTips directly instead of replyError.
            msiContext.onErrorTips(ErrorTips.BLUETOOTH_NO_DEVICE);
            return;
        }
        BleManager.getInstance().setNotification(device, param.serviceId, param.characteristicId, false, param.state.booleanValue(), new BleNotifyCallback() {
            @Override
            public void onNotifySuccess() {
                BluetoothLogger.log("onNotifySuccess ", "characteristicId = " + param.characteristicId);
                // The notify callback is removed on success and on failure, so each request leaves
                // no callback behind.
                BleManager.getInstance().removeNotifyCallback(device, param.characteristicId);
                msiContext.onSuccess(baseResult);
            }

            @Override
            public void onNotifyFailure(BleException exception) {
                BleManager.getInstance().removeNotifyCallback(device, param.characteristicId);
                // Library exception types map to specific tips, and anything unrecognised becomes
                // a system error.
                if (exception instanceof NoCharacteristicException) {
                    replyError(msiContext, ErrorTips.BLUETOOTH_NO_CHARACTERISTIC);
                } else if (exception instanceof CharacteristicPropertyNotSupport) {
                    replyError(msiContext, ErrorTips.BLUETOOTH_PROPERTY_NOT_SUPPORT);
                } else if (exception instanceof NoServiceException) {
                    replyError(msiContext, ErrorTips.BLUETOOTH_NO_SERVICE);
                } else {
                    replyError(msiContext, ErrorTips.BLUETOOTH_SYSTEM_ERROR);
                }
            }

            @Override
            public void onCharacteristicChanged(byte[] data) {

            }
        });

    }

    /**
     * Finds the service, then the characteristic, both case-insensitively, and requires the read
     * property. Success means only that the read was started; the value arrives later as a
     * characteristic change event forwarded from onCharacteristicRead.
     */
    @MsiApiMethod(name = "readBLECharacteristicValue", request = ReadBLECharacteristicParam.class)
    public void readBLECharacteristicValue(final ReadBLECharacteristicParam param, final MsiContext msiContext) {
        if (checkBluetoothReady(msiContext, getSceneToken(param))) {
            return;
        }
        final BluetoothGatt gatt = getGattOrReply(msiContext, param.deviceId);
        if (gatt == null) {
            return;
        }
        final String serviceId = param.serviceId;
        final String characteristicId = param.characteristicId;
        for (BluetoothGattService service : gatt.getServices()) {
            if (service.getUuid().toString().equalsIgnoreCase(serviceId)) {
                List<BluetoothGattCharacteristic> characteristics = service.getCharacteristics();
                if (characteristics != null) {
                    for (BluetoothGattCharacteristic characteristic : characteristics) {
                        int properties = characteristic.getProperties();
                        if (characteristic.getUuid().toString().equalsIgnoreCase(characteristicId)) {
                            if ((properties & BluetoothGattCharacteristic.PROPERTY_READ) == 0) {
                                replyError(msiContext, ErrorTips.BLUETOOTH_PROPERTY_NOT_SUPPORT);
                                return;
                            }
                            if (gatt.readCharacteristic(characteristic)) {
                                msiContext.onSuccess(baseResult);
                            } else {
                                replyError(msiContext, ErrorTips.BLUETOOTH_SYSTEM_ERROR);
                            }
                            return;
                        }
                    }
                    // A matching service without this characteristic ends the search at once, even
                    // if another service has the same UUID.
                    replyError(msiContext, ErrorTips.BLUETOOTH_NO_CHARACTERISTIC);
                    return;
                }
            }
        }
        // Reached when no service matched or every matching service returned a null characteristic
        // list.
        replyError(msiContext, ErrorTips.BLUETOOTH_NO_SERVICE);
    }

    @MsiApiMethod(name = "writeBLECharacteristicValue", request = WriteBLECharacteristicParam.class)
    public void writeBLECharacteristicValue(final WriteBLECharacteristicParam param, final MsiContext msiContext) {
        if (checkBluetoothReady(msiContext, getSceneToken(param))) {
            return;
        }

        String deviceId = param.deviceId;
        BleBluetooth bleBluetooth = BleManager.getInstance().findBleBluetooth(deviceId);
        if (bleBluetooth == null || bleBluetooth.getBluetoothGatt() == null) {
            replyError(msiContext, ErrorTips.BLUETOOTH_NO_DEVICE);
            return;
        }
        final BleDevice device = bleBluetooth.getDevice();
        if (device == null) {
            msiContext.onErrorTips(ErrorTips.BLUETOOTH_NO_DEVICE);
            return;
        }
        BluetoothLogger.log("writeBLECharacteristicValue", "value =" + param.value);
        // The value is Base64 without line breaks. Input that is not valid Base64 makes
        // Base64.decode throw IllegalArgumentException before anything is written.
        BleManager.getInstance().write(device, param.serviceId, param.characteristicId, Base64.decode(param.value, Base64.NO_WRAP), true, new BleWriteCallback() {

            @Override
            public void onWriteSuccess(int current, int total, byte[] data) {
                BluetoothLogger.log("writeBLECharacteristicValue onWriteSuccess ", "current = " + current + "  total = " + total  + " mainthread = " + (Looper.getMainLooper() == Looper.myLooper()));

                // onWriteSuccess runs once per written chunk, and only the last chunk replies.
                // With total 3 the calls carry current 1, 2 and 3, and the reply is sent on 3.
                if (total == current) {
                    msiContext.onSuccess(baseResult);
                }
            }

            @Override
            public void onWriteFailure(BleException exception) {
                BluetoothLogger.log("writeBLECharacteristicValue onWriteFailure ", "e = "+ exception.getDescription());
                // Same exception-to-tip mapping as notifyBLECharacteristicValueChange.
                if (exception instanceof NoCharacteristicException) {
                    replyError(msiContext, ErrorTips.BLUETOOTH_NO_CHARACTERISTIC);
                } else if (exception instanceof CharacteristicPropertyNotSupport) {
                    replyError(msiContext, ErrorTips.BLUETOOTH_PROPERTY_NOT_SUPPORT);
                } else if (exception instanceof NoServiceException) {
                    replyError(msiContext, ErrorTips.BLUETOOTH_NO_SERVICE);
                } else {
                    replyError(msiContext, ErrorTips.BLUETOOTH_SYSTEM_ERROR);
                }
            }
        });
    }

    /**
     * Start, resume and pause do nothing, so scans and connections continue across them.
     */
    @Override
    public void onStart() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void onPause() {

    }

    /**
     * Stops every recorded scan and disconnects every recorded device for all apps, then runs
     * resetState. bluetoothAdapter keeps its value, so resetState unregisters the modules only if
     * the adapter was opened.
     */
    @Override
    public void onDestroy() {
        for (String appId : discoveringApps) {
            BleManager.getInstance().stopScan(appId);
        }
        for (List<String> devices : connectedDevicesByApp.values()) {
            if (devices != null) {
                for (String mac : devices) {
                    BleManager.getInstance().disconnect(mac);
                }
            }
        }
        resetState();
    }

    /**
     * A static nested class, so it holds no reference to the enclosing BluetoothApi. It writes
     * into the shared map it was given, and failed readings are ignored.
     */
    static class RssiRecorder extends BleRssiCallback {

        private String deviceId;
        private HashMap<String, Integer> rssiByDevice;

        public RssiRecorder(String deviceId, HashMap<String, Integer> rssiByDevice) {
            this.deviceId = deviceId;
            this.rssiByDevice = rssiByDevice;
        }

        @Override
        public void onRssiFailure(BleException e) {
        }

        @Override
        public void onRssiSuccess(int rssi) {
            // Each successful reading replaces the previous value for this device id.
            rssiByDevice.put(deviceId, rssi);

        }
    }

}
