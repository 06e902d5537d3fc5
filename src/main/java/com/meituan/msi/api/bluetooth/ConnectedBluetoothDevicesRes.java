/*
 * Result holding connected devices as name-and-id entries; the list field has package access only.
 */
package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiSupport;

import java.util.List;

@MsiSupport
public class ConnectedBluetoothDevicesRes extends BaseBlueToothApiResult {
    List<BluetoothDeviceRes> devices;

    static {
        com.meituan.android.paladin.b.a("3fb548714dea9f69878f53cb474bda0d");
    }
}
