/*
 * Plain public-field event holding a device id, the service and characteristic uuids, and the
 * characteristic's latest value as a string.
 */
package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class BLECharacteristicValueChangeEvent {
    // 设备 id
    public String deviceId;
    // 服务 uuid
    public String serviceId;
    // 特征值 uuid
    public String characteristicId;
    // 特征值最新的值
    public String value;

    static {
        com.meituan.android.paladin.b.a("fc62ecf27c45c51a9ab466eee1725d9d");
    }
}
