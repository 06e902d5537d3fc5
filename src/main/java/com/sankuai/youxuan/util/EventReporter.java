/*
 * Static helper that derives a page key from the page object with AppUtil.generatePageInfoKey and
 * writes a model-view event with bid and cid to the statistics channel.
 */
package com.sankuai.youxuan.util;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;

/**
 * Page events of the app, written to the statistics channel.
 */
public final class EventReporter {
    private EventReporter() {
    }

    public static void report(Object page, String bid, String cid) {
        Statistics.getChannel().writeModelView(AppUtil.generatePageInfoKey(page), bid, null, cid);
    }
}
