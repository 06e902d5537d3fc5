/*
 * Stand-in for the paladin hook under its short name; every call hands on to Paladin.
 */
package com.meituan.android.paladin;

public final class b {
    private b() {
    }

    public static void a(String key) {
        Paladin.record(key);
    }

    public static void a(long key) {
        Paladin.record(key);
    }

    public static int a(int resId) {
        return Paladin.trace(resId);
    }
}
