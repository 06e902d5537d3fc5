/*
 * The MSI error code under another name (outside code); ErrorCode does the work.
 */
package com.meituan.msi.api;

public class ApiErrorCode extends ErrorCode {
    public ApiErrorCode(int type, int code) {
        super(type, code);
    }
}
