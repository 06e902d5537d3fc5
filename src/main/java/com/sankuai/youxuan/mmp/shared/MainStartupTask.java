/*
 * Runnable bound to one MainMPActivity; run creates an UpdateChecker for that activity and stores
 * it in the activity's updateChecker field.
 */
package com.sankuai.youxuan.mmp.shared;

import com.sankuai.youxuan.update.UpdateChecker;

/**
 * The container's start-up work off the main thread: its update checker.
 */
final class MainStartupTask implements Runnable {
    private final MainMPActivity activity;

    MainStartupTask(MainMPActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.updateChecker = new UpdateChecker(activity);
    }
}
