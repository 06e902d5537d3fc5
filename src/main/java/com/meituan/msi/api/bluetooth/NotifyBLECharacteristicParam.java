/*
 * Parameters that switch notification on a characteristic: device, service and characteristic ids
 * plus a state flag, all marked required.
 */
package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class NotifyBLECharacteristicParam extends MtPrivacyParam {
    @MsiParamChecker(required = true)
    public String deviceId;
    @MsiParamChecker(required = true)
    public String serviceId;
    @MsiParamChecker(required = true)
    public String characteristicId;
    /**
     * Boxed Boolean, so an absent value stays null instead of becoming false.
     */
    @MsiParamChecker(required = true)
    public Boolean state;

    static {
        com.meituan.android.paladin.b.a("649a7df37942be8bf601770d4141f3fb");
    }
}
