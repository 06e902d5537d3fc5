/*
 * Exception with the fixed error code 103, whose description text comes from the caller and is
 * passed to the parent.
 */
package com.meituan.mobike.ble.exception;

import com.meituan.android.paladin.b;

/**
 * 蓝牙未启用
 */

public class BleUnEnabledException extends BleException{
    static {
        b.a("dca58aaa737618e3c2be3174fdf55d93");
    }
    public BleUnEnabledException (String des) {
        super(103, des);
    }

}
