/*
 * Result holding the device's service list, each entry a uuid plus a primary flag, with the
 * inherited error fields.
 */
package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiSupport;

import java.util.List;

@MsiSupport
public class BLEDeviceServicesResponse extends BaseBlueToothApiResult {
    // 设备的服务列表
    public List<BLEDeviceServices> services;

    static {
        com.meituan.android.paladin.b.a("9e9188b9f4415f765d866984fb4d3cf0");
    }
}
