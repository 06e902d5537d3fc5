/*
 * Stand-in for the MSI bridge's onBluetoothAdapterStateChange event module (outside code): while
 * registered it follows the adapter's state broadcasts, and emits the adapter's availability and
 * whether the page's mini program is discovering.
 */
package com.meituan.msi.module;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.meituan.mobike.ble.BleManager;
import com.meituan.msi.api.bluetooth.BluetoothAdapterStateChangeEvent;
import com.meituan.msi.bean.MsiContext;

public class BluetoothAdapterStateModule extends EventModule {
    private final MsiContext context;
    private final String sceneToken;
    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context c, Intent intent) {
            notifyStateChange();
        }
    };

    public BluetoothAdapterStateModule(MsiContext context, String sceneToken) {
        super("onBluetoothAdapterStateChange");
        this.context = context;
        this.sceneToken = sceneToken;
    }

    @Override
    public void register(Context appContext, MsiContext.EventDispatcher dispatcher) {
        super.register(appContext, dispatcher);
        appContext.registerReceiver(receiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    @Override
    public void unregister(Context appContext) {
        if (isRegistered()) {
            appContext.unregisterReceiver(receiver);
        }
        super.unregister(appContext);
    }

    public void notifyStateChange() {
        BluetoothAdapterStateChangeEvent event = new BluetoothAdapterStateChangeEvent();
        event.available = BleManager.getInstance().getBluetoothStatus(sceneToken) != 0;
        event.discovering = BleManager.getInstance().isScanning(context.getAppInfo().appId);
        emit(event);
    }
}
