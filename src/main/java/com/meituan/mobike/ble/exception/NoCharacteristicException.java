/*
 * No-argument exception with the fixed code 10005 and the message "no characteristic".
 */
package com.meituan.mobike.ble.exception;

import com.meituan.android.paladin.b;

/**
 * 无操作特征
 */

public class NoCharacteristicException extends BleException {
    static {
        b.a("a9788742ceeb9e3d0eb1fef6607a91d7");
    }
    public NoCharacteristicException(){
        super(10005,"no characteristic");
    }
}
