/*
 * Stand-in for the launch-tracking SDK's tracker (outside code): the stages a launch reached,
 * or its abandonment when the launch is interrupted. Kept in memory; nothing is uploaded.
 */
package com.meituan.android.aurora;

import java.util.ArrayList;
import java.util.List;

public class AuroraTracker {
    private static final AuroraTracker INSTANCE = new AuroraTracker();
    private final List<Integer> stages = new ArrayList<>();

    public static AuroraTracker getInstance() {
        return INSTANCE;
    }

    public void abandon() {
        AuroraReporter.isAbandon = true;
    }

    public synchronized void reportStage(int stage) {
        if (!AuroraReporter.isAbandon) {
            stages.add(stage);
        }
    }

    public synchronized List<Integer> getStages() {
        return new ArrayList<>(stages);
    }

    synchronized void clear() {
        stages.clear();
    }
}
