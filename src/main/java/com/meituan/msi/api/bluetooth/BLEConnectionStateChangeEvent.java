/*
 * Event that pairs a device id with a flag telling whether that device is now connected.
 */
package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class BLEConnectionStateChangeEvent {
    // 设备 id
    public String deviceId;
    // 是否已连接
    public boolean connected;

    static {
        com.meituan.android.paladin.b.a("e77e3517defadf56523c27c3da1dd4dd");
    }
}
