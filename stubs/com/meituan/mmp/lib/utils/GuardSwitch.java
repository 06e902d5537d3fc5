/*
 * Stand-in for the mini-program engine's guard switch (outside code).
 */
package com.meituan.mmp.lib.utils;

public final class GuardSwitch {
    private static volatile boolean enabled = true;

    private GuardSwitch() {
    }

    public static boolean isEnabled() {
        return enabled;
    }

    public static void setEnabled(boolean value) {
        enabled = value;
    }
}
