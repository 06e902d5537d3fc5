/*
 * Parameters for writing a string value to a characteristic, naming the device, service and
 * characteristic ids; all four fields are marked required.
 */
package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class WriteBLECharacteristicParam extends MtPrivacyParam {
    @MsiParamChecker(required = true)
    public String deviceId;
    @MsiParamChecker(required = true)
    public String serviceId;
    @MsiParamChecker(required = true)
    public String characteristicId;
    @MsiParamChecker(required = true)
    public String value;

    static {
        com.meituan.android.paladin.b.a("4af3a3098bc0547856e71e6ddf653d69");
    }
}
