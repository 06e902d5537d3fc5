/*
 * Stand-in for the paladin class-registration hook (outside code): each class hands it its key
 * when it loads. Nothing is kept or reported anywhere.
 */
package com.meituan.android.paladin;

public final class Paladin {
    private Paladin() {
    }

    public static void record(String key) {
    }

    public static void record(long key) {
    }

    /** Hands a resource id back, as in setContentView(Paladin.trace(R.layout.x)). */
    public static int trace(int resId) {
        return resId;
    }
}
