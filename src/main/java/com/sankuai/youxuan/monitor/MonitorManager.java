/*
 * Static wrappers over MetricsTracker.mark: markStage passes the stage name through, and
 * onPageFirstRender marks first_render: followed by the activity's simple class name, such as
 * first_render:HeraActivity.
 */
package com.sankuai.youxuan.monitor;

import com.meituan.metrics.MetricsTracker;
import com.meituan.mmp.lib.HeraActivity;

/**
 * Stages of the container's launch, marked in the metrics.
 */
public final class MonitorManager {
    private MonitorManager() {
    }

    public static void markStage(String stage) {
        MetricsTracker.getInstance().mark(stage);
    }

    public static void onPageFirstRender(HeraActivity activity) {
        MetricsTracker.getInstance().mark("first_render:" + activity.getClass().getSimpleName());
    }
}
