/*
 * No-argument exception with the fixed code 10007 and the message "property not support".
 */
package com.meituan.mobike.ble.exception;

import com.meituan.android.paladin.b;

/**
 * 特征property不支持此功能
 */

public class CharacteristicPropertyNotSupport extends BleException {
    static {
        b.a("2b2f190e04d4b2118a8d124951132479");
    }
    /**
     * Takes no input, so every instance carries the same code and text.
     */
    public CharacteristicPropertyNotSupport(){
        super(10007,"property not support");
    }
}
