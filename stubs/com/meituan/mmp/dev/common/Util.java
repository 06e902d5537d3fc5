/*
 * Stand-in for the DevTools helpers (outside code): the argument checks that are called.
 */
package com.meituan.mmp.dev.common;

public final class Util {
    private Util() {
    }

    public static <T> T throwIfNull(T item) {
        if (item == null) {
            throw new NullPointerException();
        }
        return item;
    }
}
