/*
 * Base result for the bluetooth API: an error message and code that default to "ok" and 0,
 * readable through getters and set only by the constructors.
 */
package com.meituan.msi.api.bluetooth;

import com.meituan.msi.annotations.MsiSupport;
import com.meituan.msi.constants.ErrorTips;

@MsiSupport
public class BaseBlueToothApiResult {
    private String errMsg = "ok";

    private int errCode = 0;

    static {
        com.meituan.android.paladin.b.a("c28c3d3e1962b43727e55e7a1ed3acd6");
    }

    public BaseBlueToothApiResult() {
        this.errMsg = "ok";
        this.errCode = 0;
    }

    /**
     * Sets only the message; the code stays 0.
     */
    public BaseBlueToothApiResult(String errMsg) {
        this.errMsg = errMsg;
        this.errCode = 0;
    }

    public BaseBlueToothApiResult(String errMsg, int errCode) {
        this.errMsg = errMsg;
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public int getErrCode() {
        return errCode;
    }

    /**
     * Copies errorMsg and errorCode from the tips object into a new result; a null argument throws
     * NullPointerException on the field access.
     */
    public static BaseBlueToothApiResult parseErrorTip(ErrorTips errorTips) {
        return new BaseBlueToothApiResult(errorTips.errorMsg, errorTips.errorCode);
    }
}
