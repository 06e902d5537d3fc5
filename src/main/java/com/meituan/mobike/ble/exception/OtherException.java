/*
 * Exception with the fixed code 102, whose description comes from the caller and is passed to the
 * parent.
 */
package com.meituan.mobike.ble.exception;

import com.meituan.android.paladin.b;

/**
 * Other
 */

public class OtherException extends BleException {
    static {
        b.a("06da9b063b1bea0f5cfec772249e0448");
    }
    public OtherException(String description) {
        super(102, description);
    }
}
