/*
 * No-argument exception with the fixed code 104 and the fixed message "write Character failed".
 */
package com.meituan.mobike.ble.exception;

import com.meituan.android.paladin.b;

/**
 * write character failure
 */

public class WriteCharacterException extends BleException {
    static {
        b.a("f427813a5de86550bb46147c7afa94af");
    }

    public WriteCharacterException() {
        super(104, "write Character failed");
    }
}
