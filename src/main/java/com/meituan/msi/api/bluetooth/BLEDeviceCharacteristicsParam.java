/*
 * Parameters naming the device and service whose characteristics are requested; both ids are
 * marked required, and the inherited _mt field comes along.
 */
package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class BLEDeviceCharacteristicsParam extends MtPrivacyParam {
    // 设备 id
    @MsiParamChecker(required = true)
    public String deviceId;

    // 服务 uuid
    @MsiParamChecker(required = true)
    public String serviceId;

    static {
        com.meituan.android.paladin.b.a("91420c8c90b3bae6018f59acffee0d8f");
    }
}
