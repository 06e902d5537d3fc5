/*
 * Stand-in for the MSI bridge's error code (outside code): a type (1 a caller's mistake, 2 the
 * host's or the device's failure) and a code. ApiErrorCode, MsiError and MsiErrors.get are the
 * other names the callers use for it.
 */
package com.meituan.msi.api;

public class ErrorCode {
    private final int type;
    private final int code;

    public ErrorCode(int type, int code) {
        this.type = type;
        this.code = code;
    }

    public int getType() {
        return type;
    }

    public int getCode() {
        return code;
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof ErrorCode && ((ErrorCode) other).type == type && ((ErrorCode) other).code == code;
    }

    @Override
    public int hashCode() {
        return 31 * type + code;
    }

    @Override
    public String toString() {
        return type + "-" + code;
    }
}
