/*
 * Stand-in for the paladin class-registration hook (outside code): each class records its
 * key when it loads. Recorded keys are kept in memory; nothing is reported anywhere.
 */
package com.meituan.android.paladin;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public final class Paladin {
    private static final Set<Object> RECORDED = Collections.synchronizedSet(new HashSet<>());

    private Paladin() {
    }

    public static void record(String key) {
        RECORDED.add(key);
    }

    public static void record(long key) {
        RECORDED.add(key);
    }

    /** Records a resource id and hands it back, as in setContentView(Paladin.trace(R.layout.x)). */
    public static int trace(int resId) {
        RECORDED.add(resId);
        return resId;
    }

    public static boolean isRecorded(Object key) {
        return RECORDED.contains(key);
    }
}
