/*
 * An unchecked exception that wraps a camera failure cause with an integer reason code, which
 * defaults to zero.
 */
package com.meituan.mmp.lib.api.camera.view;

public class CameraException extends RuntimeException {
    static {
        com.meituan.android.paladin.b.a("a42e2d7709f34891f9710c145d8c1df0");
    }

    private int reason = 0;

    CameraException(Throwable cause, int reason) {
        super(cause);
        this.reason = reason;
    }

    public int getReason() {
        return reason;
    }
}
