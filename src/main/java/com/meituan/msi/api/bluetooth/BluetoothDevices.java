/*
 * Result holding the list of found devices, each with full detail, alongside the inherited error
 * fields.
 */
package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiSupport;

import java.util.List;

@MsiSupport
public class BluetoothDevices extends BaseBlueToothApiResult {
    /**
     * 可用设备列表
     */
    public List<BluetoothDeviceDetail> devices;

    static {
        com.meituan.android.paladin.b.a("32d77dae8c1e6c4bd58dbb42d9a6bafa");
    }
}
