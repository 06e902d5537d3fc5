/*
 * The MSI error codes by number (outside code): a host failure of that code.
 */
package com.meituan.msi.api;

public final class MsiErrors {
    private MsiErrors() {
    }

    public static ErrorCode get(int code) {
        return new ErrorCode(2, code);
    }
}
