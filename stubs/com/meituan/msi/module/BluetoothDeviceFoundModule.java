/*
 * Stand-in for the MSI bridge's onBluetoothDeviceFound event module (outside code).
 */
package com.meituan.msi.module;

public class BluetoothDeviceFoundModule extends EventModule {
    public BluetoothDeviceFoundModule() {
        super("onBluetoothDeviceFound");
    }
}
