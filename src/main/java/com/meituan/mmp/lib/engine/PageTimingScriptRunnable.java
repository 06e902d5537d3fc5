/*
 * When run, writes the page's launch, navigation and route start timestamps into JavaScript
 * globals through one evaluation with no callback.
 */
package com.meituan.mmp.lib.engine;

import android.webkit.ValueCallback;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Exposes the launch, navigation and route start times to the page as globals;
 * missing values are written as "undefined".
 */
public final class PageTimingScriptRunnable implements Runnable {
    public final AppPage page;
    public static ChangeQuickRedirect changeQuickRedirect;

    public PageTimingScriptRunnable(AppPage page) {
        this.page = page;
    }

    @Override
    public final void run() {
        // A negative value counts as absent, while zero counts as present. For example, -1 gives
        // __routeStartTime = undefined, and 1500 gives __routeStartTime = 1500.
        long routeStartTime = page.getRouteStartTime();
        // Each value goes through %s, so an absent one becomes the bare token undefined rather
        // than a quoted string. The three assignments are separated by semicolons.
        page.evaluateJavascript(String.format("__appLaunchStartTime = %s;__pageNavigationStartTime = %s;__routeStartTime = %s",
                (AppPage.getLaunchTiming(page).appLaunchStart != null) ? AppPage.getLaunchTiming(page).appLaunchStart.timestamp : "undefined",
                (AppPage.getLaunchTiming(page).pageNavigationStart != null) ? AppPage.getLaunchTiming(page).pageNavigationStart.timestamp : "undefined",
                routeStartTime >= 0 ? routeStartTime : "undefined"), (ValueCallback) null);
    }
}
