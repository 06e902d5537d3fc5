/*
 * Result carrying one signal-strength reading plus the inherited errMsg and errCode fields.
 */
package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class BLEDeviceRSSIResponse extends BaseBlueToothApiResult {
     // 设备的信号强度，负数
    public int RSSI;

    static {
        com.meituan.android.paladin.b.a("f08496f871c18b6d79db53dc934415c6");
    }
}
