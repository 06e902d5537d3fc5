/*
 * Parameters carrying only a device id, marked required for the checker, plus the inherited _mt
 * field.
 */
package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class DeviceIdParam extends MtPrivacyParam {
    @MsiParamChecker(required = true)
    public String deviceId;

    static {
        com.meituan.android.paladin.b.a("23a15455da470a2aae06aed53f65fce3");
    }

}
