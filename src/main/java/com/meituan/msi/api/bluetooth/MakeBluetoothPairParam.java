/*
 * Pairing parameters: a required device id and pin, plus a timeout that defaults to 20000 when not
 * set.
 */
package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class MakeBluetoothPairParam extends MtPrivacyParam {
    @MsiParamChecker(required = true)
    public String deviceId;
    public int timeout = 20000;

    @MsiParamChecker(required = true)
    public String pin;

    static {
        com.meituan.android.paladin.b.a("375f7393903e9ed77a9cf061d408dd36");
    }

}
