/*
 * Exception with the fixed code 101 that also keeps the raw GATT status it was built with and
 * shows it in toString.
 */
package com.meituan.mobike.ble.exception;

import com.meituan.android.paladin.b;

/**
 * Gatt错误异常
 */
public class GattException extends BleException {

    static {
        b.a("af09f2d63d53fc08ab7c84b7e4e4e6bb");
    }

    private int gattStatus;

    public GattException(int gattStatus) {
        super(101, "Gatt Exception Occurred! ");
        this.gattStatus = gattStatus;
    }

    @Override
    public String toString() {
        return "GattException{" + "gattStatus=" + this.gattStatus + "} " + super.toString();
    }
}
