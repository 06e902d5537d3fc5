/*
 * No-argument exception with the fixed code 100 and a fixed timeout message.
 */
package com.meituan.mobike.ble.exception;

import com.meituan.android.paladin.b;

/**
 * 操作超时的异常
 */
public class TimeoutException extends BleException {
    static {
        b.a("10d04674dd3561929e023aa27f5cdd18");
    }

    public TimeoutException() {
        super(100, "Timeout Exception Occurred!");
    }
}
