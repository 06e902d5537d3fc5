/*
 * Stand-in for the MSI bridge's error tips (outside code): the mini-program Bluetooth error codes
 * and their messages.
 */
package com.meituan.msi.constants;

public final class ErrorTips {
    public static final ErrorTips BLUETOOTH_NOT_INIT = new ErrorTips(10000, "not init");
    public static final ErrorTips BLUETOOTH_NOT_AVAILABLE = new ErrorTips(10001, "not available");
    public static final ErrorTips BLUETOOTH_NO_DEVICE = new ErrorTips(10002, "no device");
    public static final ErrorTips BLUETOOTH_NO_CONNECTION_FAIL = new ErrorTips(10003, "connection fail");
    public static final ErrorTips BLUETOOTH_NO_SERVICE = new ErrorTips(10004, "no service");
    public static final ErrorTips BLUETOOTH_NO_CHARACTERISTIC = new ErrorTips(10005, "no characteristic");
    public static final ErrorTips BLUETOOTH_PROPERTY_NOT_SUPPORT = new ErrorTips(10007, "property not support");
    public static final ErrorTips BLUETOOTH_SYSTEM_ERROR = new ErrorTips(10008, "system error");
    public static final ErrorTips BLUETOOTH_SYSTEM_NOT_SUPPORT = new ErrorTips(10009, "system not support");
    public static final ErrorTips BLUETOOTH_INVALID_DATA = new ErrorTips(10013, "invalid data");

    public final int errorCode;
    public final String errorMsg;

    private ErrorTips(int errorCode, String errorMsg) {
        this.errorCode = errorCode;
        this.errorMsg = errorMsg;
    }
}
