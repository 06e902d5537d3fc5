/*
 * Parameters requesting an mtu for a device; the mtu is marked required with bounds from 22 to 512
 * for the checker.
 */
package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class SetBLEMTUParam extends MtPrivacyParam {
    @MsiParamChecker(required = true)
    public String deviceId;
    @MsiParamChecker(required = true, min = 22, max = 512)
    public int mtu;

    static {
        com.meituan.android.paladin.b.a("ff75909a6b13344404fd362ad7051894");
    }
}
