/*
 * Minimal device entry holding a name, which some devices may lack, and an id that tells devices
 * apart.
 */
package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class BluetoothDeviceRes {
    static {
        com.meituan.android.paladin.b.a("c6e9f08e2afad9bba070b8ad035422df");
    }

    /**
     * Stores both values as given, without checking either for null.
     */
    public BluetoothDeviceRes(String name, String deviceId) {
        this.name = name;
        this.deviceId = deviceId;
    }
    /**
     * name : string  蓝牙设备名称，某些设备可能没有
     * deviceId : string  用于区分设备的 id
     */

    public String name;
    public String deviceId;
}
