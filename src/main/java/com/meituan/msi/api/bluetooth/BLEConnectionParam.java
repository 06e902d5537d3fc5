/*
 * Connection request parameters: a device id marked required for the checker, an optional timeout
 * that stays 0 when not set, and the inherited _mt field.
 */
package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
public class BLEConnectionParam extends MtPrivacyParam {
    //连接的超时时间
    public int timeout;
    @MsiParamChecker(required = true)
    public String deviceId;

    static {
        com.meituan.android.paladin.b.a("0d33f31e6f9c3291e0767e9ef513a5ab");
    }
}
