/*
 * Publishes the Bluetooth and BLE API names to the mini-program framework and routes every call to
 * a BluetoothSession kept per token. invoke takes the token from the request, then looks up or
 * creates that token's session under a lock on the class. Session events come back through a
 * BluetoothCallback and go out via sendEvent. release destroys every session and empties the map,
 * so the next invoke for a token builds a fresh session. getScopes reports the permission scopes
 * each call needs.
 */
package com.meituan.mmp.lib.api.device;

import android.annotation.TargetApi;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.mmp.lib.api.ServiceApi;
import com.meituan.mmp.main.IApiCallback;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

@TargetApi(18)
public class BluetoothModule extends ServiceApi {

    static {
        com.meituan.android.paladin.b.a("a38b4770b4aa1ad61119ef9cd2de6b87");
    }

    /**
     * Maps each request token to its session. It is guarded by the lock on BluetoothModule.class,
     * which is shared by all instances rather than held per object.
     */
    HashMap<String, BluetoothSession> sessions= new HashMap<>();

    @Override
    public String[] getScopes(String apiName, JSONObject jsonObject) {
        // device discovery needs location permission from Android 7.0 on
        if (Build.VERSION.SDK_INT >= 24 && (TextUtils.equals("startBluetoothDevicesDiscovery", apiName) || TextUtils.equals("stopBluetoothDevicesDiscovery", apiName))) {
            return new String[]{"BlueTooth", "BlueTooth.admin", "Locate.once"};
        } else {
            return new String[]{"BlueTooth", "BlueTooth.admin"};
        }
    }

    @Override
    public String[] getApiNames() {
        return new String[]{
                "openBluetoothAdapter",
                "closeBluetoothAdapter",
                "getBluetoothAdapterState",
                "startBluetoothDevicesDiscovery",
                "stopBluetoothDevicesDiscovery",
                "getBluetoothDevices",
                "getConnectedBluetoothDevices",
                "createBLEConnection",
                "closeBLEConnection",
                "getBLEDeviceServices",
                "getBLEDeviceCharacteristics",
                "readBLECharacteristicValue",
                "writeBLECharacteristicValue",
                "notifyBLECharacteristicValueChange",
                "setBLEMTU"
        };
    }

    @Override
    public String[] getEventApiNames() {
        // The same calls as getApiNames, plus the two notification events that sessions push
        // unprompted.
        return new String[]{
                "openBluetoothAdapter",
                "closeBluetoothAdapter",
                "getBluetoothAdapterState",
                "startBluetoothDevicesDiscovery",
                "stopBluetoothDevicesDiscovery",
                "getBluetoothDevices",
                "getConnectedBluetoothDevices",
                "createBLEConnection",
                "closeBLEConnection",
                "getBLEDeviceServices",
                "getBLEDeviceCharacteristics",
                "readBLECharacteristicValue",
                "writeBLECharacteristicValue",
                "notifyBLECharacteristicValueChange",
                "setBLEMTU",
                "onBLECharacteristicValueChange",
                "onBLEConnectionStateChange"
        };
    }

    @Override
    public void invoke(String event, JSONObject jsonObject, IApiCallback callback) {
        final String token = getToken(jsonObject);
        BluetoothSession session;
        // Lookup and insert happen under one lock, so two first calls for the same token cannot
        // each create a session.
        synchronized (BluetoothModule.class) {
            session = sessions.get(token);
            if (session == null) {
                session = new BluetoothSession(getContext(), token, new BluetoothCallback() {
                    @Override
                    public void onEvent(String reqId, String info, int code) {
                        // Forwards the session's request id, payload and code unchanged to this
                        // module's event channel.
                        BluetoothModule.this.sendEvent(reqId, info, code);
                    }
                });
                sessions.put(token, session);
            }
        }
        // Runs outside the lock, so a slow Bluetooth operation on one token does not block session
        // lookups for the others.
        session.handle(event, jsonObject, callback);
    }

    @Override
    public void release() {
        // Holding the same lock stops invoke from adding a session while the map is iterated and
        // cleared.
        synchronized (BluetoothModule.class) {
            for (Map.Entry<String, BluetoothSession> entry: sessions.entrySet()) {
                entry.getValue().destroy();
            }
            sessions.clear();
        }

    }

    /**
     * Lets a session report events without referring to the module directly.
     */
    interface BluetoothCallback {
        void onEvent(String reqId, String info, int code);
    }

}
