/*
 * Result carrying the characteristic list alongside the inherited errMsg and errCode, which
 * default to "ok" and 0.
 */
package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiSupport;

import java.util.List;

@MsiSupport
public class BLEDeviceCharacteristicsResponse extends BaseBlueToothApiResult {
    // 设备特征值列表
    public List<Characteristics> characteristics;

    static {
        com.meituan.android.paladin.b.a("40d6f81e16bfc5d7fa68a888e1d35577");
    }
}
