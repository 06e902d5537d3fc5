package com.meituan.mobike.ble.exception;

import java.io.Serializable;

/**
 * Base of the BLE errors: a numeric code and a description.
 */
public abstract class BleException implements Serializable {
    private int code;
    private String description;

    public BleException(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public int getCode() {
        return code;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public String toString() {
        return "BleException { code=" + code + ", description='" + description + "'}";
    }
}
