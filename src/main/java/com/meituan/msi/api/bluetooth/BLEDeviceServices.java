/*
 * One service entry: its uuid and whether it is a primary service.
 */
package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class BLEDeviceServices {

    static {
        com.meituan.android.paladin.b.a("c5e63377f182636706fe40d8c54fe0b4");
    }

    /**
     * Both fields are public, so the values set here can be reassigned later.
     */
    public BLEDeviceServices(String uuid, boolean isPrimary) {
        this.uuid = uuid;
        this.isPrimary = isPrimary;
    }
    /**
     * uuid : string  蓝牙设备服务的 uuid
     isPrimary : boolean  该服务是否为主服务
     */

    public String uuid;
    public boolean isPrimary;
}
