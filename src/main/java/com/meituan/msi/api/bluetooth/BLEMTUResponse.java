/*
 * Package-private result reporting the final negotiated mtu, either with the default "ok" and 0
 * status or with a message and code given by the caller.
 */
package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiParamChecker;
import com.meituan.msi.annotations.MsiSupport;

@MsiSupport
class BLEMTUResponse extends BaseBlueToothApiResult {
    /**
     *最终协商的mtu
     */
    @MsiParamChecker(required = true)
    public int mtu;

    static {
        com.meituan.android.paladin.b.a("c8e16fc02ec6eeb78e0b057bcb32cc0b");
    }

    public BLEMTUResponse(int mtu) {
        this.mtu = mtu;
    }

    /**
     * Passes the message and then the code to the parent, so ("fail", 10, 23) stores errMsg
     * "fail", errCode 10 and mtu 23.
     */
    public BLEMTUResponse(String errorMsg, int errorCode, int mtu) {
        super(errorMsg, errorCode);
        this.mtu = mtu;
    }

}
