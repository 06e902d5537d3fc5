/*
 * No-argument exception with the fixed code 10004 and a fixed message, so every instance looks the
 * same.
 */
package com.meituan.mobike.ble.exception;

import com.meituan.android.paladin.b;

/**
 * 没有服务
 */

public class NoServiceException extends BleException {
    static {
        b.a("8dd6882062d050adf5de9513baca1a48");
    }
    public NoServiceException(){
        super(10004,"no characteristic");
    }
}
