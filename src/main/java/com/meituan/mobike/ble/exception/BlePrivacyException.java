/*
 * Exception carrying error code 110 and a fixed message, built with no arguments.
 */
package com.meituan.mobike.ble.exception;

import com.meituan.android.paladin.b;

/**
 * 美团蓝牙合规性失败异常
 */
public class BlePrivacyException extends BleException {

    static {
        b.a("6e0fdbc8c7c6e861d91d7a7a77efe381");
    }

    public BlePrivacyException() {
        super(110, "美团蓝牙合规失败,请联系集团合规同学");
    }
}
