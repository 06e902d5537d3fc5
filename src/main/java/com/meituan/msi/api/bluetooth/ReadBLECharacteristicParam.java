/*
 * Parameters naming the device, service and characteristic to read, with each id marked required,
 * plus the inherited _mt field.
 */
package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class ReadBLECharacteristicParam extends MtPrivacyParam {
    @MsiParamChecker(required = true)
    public String deviceId;
    @MsiParamChecker(required = true)
    public String serviceId;
    @MsiParamChecker(required = true)
    public String characteristicId;

    static {
        com.meituan.android.paladin.b.a("1c00860ac8f3e4ec8477b74c4cb2287d");
    }
}
