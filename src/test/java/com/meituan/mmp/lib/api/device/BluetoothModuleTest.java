/*
 * Drives the Bluetooth API module through Robolectric the way a mini program would. Each test
 * sends a named API call with JSON arguments through invoke and reads the Reply, while events the
 * module pushes are collected as strings. Shadows of the adapter, LE scanner, remote device and
 * GATT play the part of the radio, so tests fire scan results, connection changes and
 * characteristic callbacks by hand and then check the module's replies and events. Setup grants
 * permissions, turns on the LE feature and the adapter, and installs the listener before any call.
 * Teardown releases the module so no connection or scan outlives a test. Most flows need
 * openBluetoothAdapter first, which connect() also does.
 */
package com.meituan.mmp.lib.api.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Base64;

import com.meituan.mmp.main.IApiCallback;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

@RunWith(RobolectricTestRunner.class)
public class BluetoothModuleTest {
    /**
     * Address of the simulated band, sent as deviceId in calls and expected back unchanged in
     * replies and events.
     */
    private static final String MAC = "AA:BB:CC:DD:EE:01";
    /**
     * Full 128-bit forms of the short ids used in calls: 180D for the service, and 2A37 and 2A39
     * for the characteristics. Replies report them in upper case.
     */
    private static final UUID HEART = UUID.fromString("0000180d-0000-1000-8000-00805f9b34fb");
    private static final UUID RATE = UUID.fromString("00002a37-0000-1000-8000-00805f9b34fb");
    private static final UUID CONTROL = UUID.fromString("00002a39-0000-1000-8000-00805f9b34fb");

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * JUnit builds a new instance per test, so each test gets its own module and event list.
     */
    private final BluetoothModule module = new BluetoothModule();
    /**
     * Each pushed event is stored as its name, one space, then its data, so tests either compare
     * whole strings or split at the first space to parse the JSON.
     */
    private final List<String> events = new ArrayList<>();
    private BluetoothAdapter adapter;

    /** The mini program's side: the reply of one call. */
    static class Reply implements IApiCallback {
        /**
         * Set by whichever callback fires. A call still pending has both null, which the write
         * test uses to tell an unacknowledged write from a finished one.
         */
        JSONObject success;
        JSONObject fail;

        public void onSuccess(JSONObject result) { success = result; }
        public void onFail(JSONObject error) { fail = error; }

        /**
         * Only meaningful after onFail; optInt yields 0 if the failure carries no errCode.
         */
        int errCode() { return fail.optInt("errCode"); }
    }

    @Before
    public void device() {
        // Scan, connect and fine-location permissions are granted up front, so tests that expect a
        // failure switch off only the one condition they probe.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN, Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        shadowOf(adapter).setEnabled(true);
        // The third listener argument is ignored; only the name and data reach events.
        module.setEventListener((event, data, code) -> events.add(event + " " + data));
    }

    @After
    public void release() {
        // Drops the connections and scans a test leaves behind; namesScopesAndRelease checks what
        // release clears.
        module.release();
    }

    private Reply call(String api, String json) throws Exception {
        Reply reply = new Reply();
        // Every call carries the __token app1, which the module keys the scan on, as
        // namesScopesAndRelease shows by asking BleManager whether app1 is still scanning.
        module.invoke(api, new JSONObject(json).put("__token", "app1"), reply);
        return reply;
    }

    @Test
    public void adapterOpensOnlyWhenOnAndReportsItsState() throws Exception {
        // Before openBluetoothAdapter the state query fails with 10000, and the same code returns
        // after closeBluetoothAdapter at the end.
        assertEquals(10000, call("getBluetoothAdapterState", "{}").errCode());
        shadowOf(adapter).setEnabled(false);
        // With the adapter off, open gives 10001; without the LE feature it gives 10009; it
        // succeeds only once both hold.
        assertEquals(10001, call("openBluetoothAdapter", "{}").errCode());
        shadowOf(adapter).setEnabled(true);
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, false);
        assertEquals(10009, call("openBluetoothAdapter", "{}").errCode());
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        assertEquals("ok", call("openBluetoothAdapter", "{}").success.getString("errMsg"));

        JSONObject state = call("getBluetoothAdapterState", "{}").success;
        assertTrue(state.getBoolean("available"));
        assertFalse(state.getBoolean("discovering"));
        // A bare ACTION_STATE_CHANGED with no extras is enough, since the event carries the
        // module's own view of availability and discovery, not values from the intent.
        app.sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED));
        // Broadcasts are delivered on the main looper, so it must be idled before the event shows
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("onBluetoothAdapterStateChange {\"available\":true,\"discovering\":false}", events.get(0));

        assertTrue(call("closeBluetoothAdapter", "{}").fail == null);
        assertEquals(10000, call("getBluetoothAdapterState", "{}").errCode());
    }

    /**
     * Returns the callback the module registered with the shadow LE scanner so tests can feed it
     * results. It throws NoSuchElementException if no scan was started.
     */
    private ScanCallback scanCallback() {
        ShadowBluetoothLeScanner scanner = shadowOf(adapter.getBluetoothLeScanner());
        return scanner.getScanCallbacks().iterator().next();
    }

    /**
     * A raw advertisement of length-type-value records, which ScanRecord.parseFromBytes turns into
     * the record the scan result carries.
     */
    private static byte[] advertisement() {
        return new byte[]{
                3, 0x03, 0x0D, 0x18,                  // complete 16-bit service UUIDs: 180D
                5, 0x09, 'B', 'a', 'n', 'd',          // complete local name
                5, (byte) 0xFF, 0x4C, 0x00, 0x01, 0x02, // manufacturer 0x004C, data 01 02
                4, 0x16, 0x0D, 0x18, 0x7F             // service data of 180D: 7F
        };
    }

    @Test
    public void discoveryReportsFoundDevicesWithTheirAdvertisement() throws Exception {
        call("openBluetoothAdapter", "{}");
        // A service id that is neither a short nor a full UUID is refused with 10013.
        assertEquals(10013, call("startBluetoothDevicesDiscovery", "{\"services\":[\"not-a-uuid\"]}").errCode());
        Reply empty = call("startBluetoothDevicesDiscovery", "{}");
        // Stopping the unfiltered scan leaves the filtered one as the only active scan, which
        // get(0) below reads.
        call("stopBluetoothDevicesDiscovery", "{}");
        assertEquals("ok", empty.success.getString("errMsg"));
        assertTrue(empty.fail == null);
        Reply started = call("startBluetoothDevicesDiscovery", "{\"services\":[\"180D\"],\"powerLevel\":\"high\"}");
        assertEquals("ok", started.success.getString("errMsg"));
        ShadowBluetoothLeScanner.ScanParams scan = shadowOf(adapter.getBluetoothLeScanner()).getActiveScans().get(0);
        // The short id 180D is expanded to the full UUID HEART in the scan filter.
        assertEquals(HEART, scan.scanFilters().get(0).getServiceUuid().getUuid());
        assertTrue(call("getBluetoothAdapterState", "{}").success.getBoolean("discovering"));

        BluetoothDevice band = adapter.getRemoteDevice(MAC);
        // One matching result with RSSI -60 and timestamp 0. The module answers it with an
        // onBluetoothDeviceFound event whose devices array holds this band.
        scanCallback().onScanResult(ScanSettingsCallbackType.ALL, new ScanResult(band, ScanRecord.parseFromBytes(advertisement()), -60, 0));
        String found = events.stream().filter(e -> e.startsWith("onBluetoothDeviceFound")).findFirst().get();
        JSONObject device = new JSONObject(found.substring(found.indexOf(' ') + 1)).getJSONArray("devices").getJSONObject(0);
        assertEquals(MAC, device.getString("deviceId"));
        assertEquals(-60, device.getInt("RSSI"));
        assertEquals("Band", device.getString("localName"));
        // advertisData is the manufacturer record including its two company-id bytes: 4C 00 then
        // 01 02, four bytes in all, Base64 without line breaks.
        assertEquals(Base64.encodeToString(new byte[]{0x4C, 0x00, 0x01, 0x02}, Base64.NO_WRAP), device.getString("advertisData"));
        assertEquals("0000180D-0000-1000-8000-00805F9B34FB", device.getJSONArray("advertisServiceUUIDs").getString(0));
        // serviceData is keyed by the upper-case full UUID and holds only the payload byte 7F,
        // Base64 encoded.
        assertEquals("fw==", device.getJSONObject("serviceData").getString("0000180D-0000-1000-8000-00805F9B34FB"));

        // Devices seen during discovery stay listed by getBluetoothDevices.
        JSONArray known = call("getBluetoothDevices", "{}").success.getJSONArray("devices");
        assertEquals(MAC, known.getJSONObject(0).getString("deviceId"));
        assertTrue(call("stopBluetoothDevicesDiscovery", "{}").fail == null);
        assertFalse(call("getBluetoothAdapterState", "{}").success.getBoolean("discovering"));
    }

    /** The device's part: it accepts the connection, with its services, and allows notifications. */
    private BluetoothGatt connect() throws Exception {
        call("openBluetoothAdapter", "{}");
        BluetoothDevice band = adapter.getRemoteDevice(MAC);
        // The success is asserted only after the connection change is simulated at the end of this
        // method.
        Reply connected = call("createBLEConnection", "{\"deviceId\":\"" + MAC + "\",\"timeout\":5000}");
        // The module's connect call leaves a shadow GATT on the device, and the first one belongs
        // to this connection.
        BluetoothGatt gatt = shadowOf(band).getBluetoothGatts().get(0);
        BluetoothGattService service = new BluetoothGattService(HEART, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic rate = new BluetoothGattCharacteristic(RATE,
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        BluetoothGattCharacteristic control = new BluetoothGattCharacteristic(CONTROL,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        service.addCharacteristic(rate);
        service.addCharacteristic(control);
        // The services, the notification permission for rate and the RSSI are put on the shadow
        // before the connection change, so they are already present whenever the module queries
        // them after connecting.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(rate);
        shadowOf(gatt).setRssi(-42);
        shadowOf(band).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        assertEquals("ok", connected.success.getString("errMsg"));
        return gatt;
    }

    @Test
    public void connectionRssiMtuAndClose() throws Exception {
        connect();
        assertTrue(events.contains("onBLEConnectionStateChange {\"deviceId\":\"" + MAC + "\",\"connected\":true}"));
        // A second createBLEConnection to a device that is already connected fails with -1.
        assertEquals(-1, call("createBLEConnection", "{\"deviceId\":\"" + MAC + "\"}").errCode());
        // The services filter, given as the short id 180D, matches the band, whose only service is
        // HEART.
        assertEquals(MAC, call("getConnectedBluetoothDevices", "{\"services\":[\"180D\"]}").success
                .getJSONArray("devices").getJSONObject(0).getString("deviceId"));
        assertEquals(-42, call("getBLEDeviceRSSI", "{\"deviceId\":\"" + MAC + "\"}").success.getInt("RSSI"));
        // An mtu of 10 is refused with -1, while 185 is accepted and echoed back in the reply.
        assertEquals(-1, call("setBLEMTU", "{\"deviceId\":\"" + MAC + "\",\"mtu\":10}").errCode());
        assertEquals(185, call("setBLEMTU", "{\"deviceId\":\"" + MAC + "\",\"mtu\":185}").success.getInt("mtu"));

        assertTrue(call("closeBLEConnection", "{\"deviceId\":\"" + MAC + "\"}").fail == null);
        assertTrue(events.contains("onBLEConnectionStateChange {\"deviceId\":\"" + MAC + "\",\"connected\":false}"));
        // Closing again after the device is disconnected fails with 10002.
        assertEquals(10002, call("closeBLEConnection", "{\"deviceId\":\"" + MAC + "\"}").errCode());
    }

    @Test
    public void connectionTimesOutAndRetriesOtherFailuresOnce() throws Exception {
        call("openBluetoothAdapter", "{}");
        // No connection change is ever simulated for this gatt, so only the 1000 ms timer can end
        // the call.
        Reply timedOut = call("createBLEConnection", "{\"deviceId\":\"" + MAC + "\",\"timeout\":1000}");

        // Advancing the main looper by 2 s passes the 1000 ms timeout, and the reply becomes
        // 10003.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertEquals(10003, timedOut.errCode());

        BluetoothDevice band = adapter.getRemoteDevice("AA:BB:CC:DD:EE:02");
        Reply refused = call("createBLEConnection", "{\"deviceId\":\"AA:BB:CC:DD:EE:02\"}");
        BluetoothGatt first = shadowOf(band).getBluetoothGatts().get(0);
        // On status 133 with a disconnected state, the module opens a second gatt instead of
        // failing, so the reply stays empty.
        shadowOf(first).getGattCallback().onConnectionStateChange(first, 133, BluetoothProfile.STATE_DISCONNECTED);
        assertEquals(2, shadowOf(band).getBluetoothGatts().size());
        assertTrue(refused.fail == null);
        BluetoothGatt retry = shadowOf(band).getBluetoothGatts().get(1);
        // A second 133 on the retry ends the call with 10003, so there is only one retry.
        shadowOf(retry).getGattCallback().onConnectionStateChange(retry, 133, BluetoothProfile.STATE_DISCONNECTED);
        assertEquals(10003, refused.errCode());
        // A deviceId that is not a valid address is refused with 10013.
        assertEquals(10013, call("createBLEConnection", "{\"deviceId\":\"nope\"}").errCode());
    }

    @Test
    public void servicesCharacteristicsAndValues() throws Exception {
        BluetoothGatt gatt = connect();
        String device = "\"deviceId\":\"" + MAC + "\"";
        JSONObject services = call("getBLEDeviceServices", "{" + device + "}").success;
        assertEquals("0000180D-0000-1000-8000-00805F9B34FB", services.getJSONArray("services").getJSONObject(0).getString("uuid"));
        assertTrue(services.getJSONArray("services").getJSONObject(0).getBoolean("isPrimary"));
        JSONArray characteristics = call("getBLEDeviceCharacteristics", "{" + device + ",\"serviceId\":\"" + HEART + "\"}").success.getJSONArray("characteristics");
        JSONObject rate = characteristics.getJSONObject(0).getJSONObject("properties");
        // Properties mirror the bit flags: rate was built with READ and NOTIFY only.
        assertTrue(rate.getBoolean("read") && rate.getBoolean("notify"));
        assertFalse(rate.getBoolean("write") || rate.getBoolean("indicate"));
        // A service the device lacks gives 10004.
        assertEquals(10004, call("getBLEDeviceCharacteristics", "{" + device + ",\"serviceId\":\"0000180F-0000-1000-8000-00805F9B34FB\"}").errCode());

        String rateId = ",\"serviceId\":\"" + HEART + "\",\"characteristicId\":\"" + RATE + "\"";
        assertTrue(call("notifyBLECharacteristicValueChange", "{" + device + rateId + ",\"state\":true}").fail == null);
        // Enabling notification leaves the connection up, so connecting again still fails with -1.
        assertEquals(-1, call("createBLEConnection", "{" + device + "}").errCode());
        BluetoothGattCharacteristic rateCharacteristic = gatt.getService(HEART).getCharacteristic(RATE);
        rateCharacteristic.setValue(new byte[]{72});
        // Cleared so the list holds only the event this callback produces.
        events.clear();
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, rateCharacteristic);
        // value is the NO_WRAP Base64 of the byte just set on the characteristic.
        assertEquals(Arrays.asList("onBLECharacteristicValueChange {\"deviceId\":\"" + MAC + "\",\"serviceId\":\"0000180D-0000-1000-8000-00805F9B34FB\","
                + "\"characteristicId\":\"00002A37-0000-1000-8000-00805F9B34FB\",\"value\":\"SA==\"}"), events);

        events.clear();
        rateCharacteristic.setValue(new byte[]{73});
        // The value read comes back as an event, the first one after the clear, carrying the
        // characteristic's current byte 73.
        assertTrue(call("readBLECharacteristicValue", "{" + device + rateId + "}").fail == null);
        assertTrue(events.get(0).endsWith("\"value\":\"SQ==\"}"));

        // The device takes one packet at a time and acknowledges it later.
        String controlId = ",\"serviceId\":\"" + HEART + "\",\"characteristicId\":\"" + CONTROL + "\"";
        // Keeps the module's callback and installs a recording one. Each packet the shadow writes
        // is captured, and the acks are fired later by hand through the kept callback.
        BluetoothGattCallback library = shadowOf(gatt).getGattCallback();
        List<byte[]> packets = new ArrayList<>();
        shadowOf(gatt).setGattCallback(new BluetoothGattCallback() {
            @Override
            public void onCharacteristicWrite(BluetoothGatt g, BluetoothGattCharacteristic c, int status) {
                packets.add(c.getValue());
            }
        });
        BluetoothGattCharacteristic control = gatt.getService(HEART).getCharacteristic(CONTROL);
        // 30 bytes with a marker in the last one. The module sends 20 bytes, waits for an ack,
        // then sends bytes 20 to 29.
        byte[] value = new byte[30];
        value[29] = 9;
        Reply written = call("writeBLECharacteristicValue", "{" + device + controlId + ",\"value\":\"" + Base64.encodeToString(value, Base64.NO_WRAP) + "\"}");
        // Only the first packet goes out before any acknowledgement.
        assertEquals(1, packets.size());
        library.onCharacteristicWrite(gatt, control, BluetoothGatt.GATT_SUCCESS);
        assertEquals(2, packets.size());
        // After the first ack the second packet is sent, but the call is still unanswered; success
        // comes only with the last ack.
        assertTrue(written.success == null);
        library.onCharacteristicWrite(gatt, control, BluetoothGatt.GATT_SUCCESS);
        assertEquals("ok", written.success.getString("errMsg"));
        assertArrayEquals(Arrays.copyOfRange(value, 20, 30), packets.get(1));
        // A failing write status of 3 turns into 10008 and no success.
        Reply refused = call("writeBLECharacteristicValue", "{" + device + controlId + ",\"value\":\"AQI=\"}");
        library.onCharacteristicWrite(gatt, control, 3);
        assertEquals(10008, refused.errCode());
        assertTrue(refused.success == null);
        // Restores the module's callback so later shadow callbacks reach it again.
        shadowOf(gatt).setGattCallback(library);
        // Writing the read-and-notify characteristic, or reading the write-only one, gives 10007.
        assertEquals(10007, call("writeBLECharacteristicValue", "{" + device + rateId + ",\"value\":\"AQI=\"}").errCode());
        assertEquals(10007, call("readBLECharacteristicValue", "{" + device + controlId + "}").errCode());
        // A characteristic missing from the service gives 10005, whether it is named by short id
        // or by full UUID.
        assertEquals(10005, call("readBLECharacteristicValue", "{" + device + ",\"serviceId\":\"" + HEART + "\",\"characteristicId\":\"2A38\"}").errCode());
        assertEquals(10005, call("notifyBLECharacteristicValueChange", "{" + device + ",\"serviceId\":\"" + HEART + "\",\"characteristicId\":\"00002a38-0000-1000-8000-00805f9b34fb\",\"state\":true}").errCode());
    }

    @Test
    public void namesScopesAndRelease() throws Exception {
        assertTrue(Arrays.asList(module.getApiNames()).contains("writeBLECharacteristicValue"));
        assertTrue(Arrays.asList(module.getEventApiNames()).contains("onBLEConnectionStateChange"));
        // Discovery needs the Locate.once scope, while opening the adapter does not.
        assertTrue(Arrays.asList(module.getScopes("startBluetoothDevicesDiscovery", null)).contains("Locate.once"));
        assertFalse(Arrays.asList(module.getScopes("openBluetoothAdapter", null)).contains("Locate.once"));
        connect();
        call("startBluetoothDevicesDiscovery", "{}");
        // release must drop the connection from connect(), stop the scan owned by app1, and empty
        // sessions.
        module.release();
        assertFalse(com.meituan.mobike.ble.BleManager.getInstance().isConnected(MAC));
        assertFalse(com.meituan.mobike.ble.BleManager.getInstance().isScanning("app1"));
        assertTrue(module.sessions.isEmpty());
    }

    /** ScanSettings callback types, as the system passes them. */
    private static final class ScanSettingsCallbackType {
        /**
         * Only CALLBACK_TYPE_ALL_MATCHES is used, passed as the callback type of the simulated
         * scan result.
         */
        static final int ALL = android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES;
    }
}
