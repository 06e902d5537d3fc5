/*
 * The MSI error code under another name (outside code); ErrorCode does the work.
 */
package com.meituan.msi.api;

public class MsiError extends ErrorCode {
    public MsiError(int type, int code) {
        super(type, code);
    }
}
