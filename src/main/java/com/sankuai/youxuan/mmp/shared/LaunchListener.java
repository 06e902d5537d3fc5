/*
 * Receives MMP launch callbacks and marks startup milestones with Metrics. On first render it
 * builds launch info from the extras plus city, app and page, and stores it on InitManager. When a
 * render cache or snapshot was used, it may clear the first-launch flag and the render cache, then
 * reports launch time by kind. State is shared through static fields of YouXuanApplication:
 * homeFpReported, isFirstLaunch and isLoggedIn.
 */
package com.sankuai.youxuan.mmp.shared;

import android.text.TextUtils;

import com.meituan.android.aurora.AuroraManager;
import com.meituan.android.aurora.AuroraReporter;
import com.meituan.android.paladin.Paladin;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.metrics.Metrics;
import com.meituan.mmp.lib.MPLaunchListener;
import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.youxuan.YouXuanApplication;
import com.sankuai.youxuan.init.InitManager;
import com.sankuai.youxuan.singleton.CityManager;
import com.sankuai.youxuan.util.AppUtils;
import com.sankuai.youxuan.util.EventReporter;
import com.sankuai.youxuan.util.Logger;
import com.sankuai.youxuan.util.TimeReporter;

import java.util.HashMap;
import java.util.Map;

public class LaunchListener implements MPLaunchListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    static {
        Paladin.record(-857921664538124906L);
    }

    @Override
    public final void onFrameworkJsLoaded(String appId) {
        Metrics.getInstance().mark("framework_js_loaded");
    }

    /**
     * Launch events are ignored.
     */
    @Override
    public final void onLaunchEvent(String appId, String event) {
    }

    @Override
    public final void onBusinessJsLoaded(String appId) {
        Metrics.getInstance().mark("business_js_loaded");
    }

    @Override
    public final void onFrameworkInitBegin(String appId) {
        Metrics.getInstance().mark("framework_init_begin");
    }

    @Override
    public final void onFrameworkInitEnd(String appId) {
        Metrics.getInstance().mark("framework_init_end");
    }

    @Override
    public final void onFirstRender(final String appId, String page, HashMap<String, Object> extras) {
        // A non-host appId is only logged; processing continues either way.
        if (appId == null || !appId.equals("YOUR_HOST_APP_ID")) {
            Logger.log("LaunchListener", "onFirstRender is not host appId");
        }
        // The static flag lets home_fp be marked only while it is still false.
        if (!YouXuanApplication.homeFpReported) {
            Metrics.getInstance().mark("home_fp");
            YouXuanApplication.homeFpReported = true;
        }
        // With no extras, no launch info is stored and no launch time is reported.
        if (extras == null) {
            return;
        }
        final HashMap<String, Object> launchInfo = new HashMap<>();
        boolean usedRenderCache = false;
        String snapshotType = "";
        if (extras.containsKey("usedRenderCache")) {
            // A null value under this key would throw on unboxing.
            usedRenderCache = ((Boolean) extras.get("usedRenderCache")).booleanValue();
            launchInfo.put("render_cache", usedRenderCache);
        }
        if (extras.containsKey("snapshotTemplateType")) {
            // snapshotType may become null here; the isEmpty and literal-first equals checks below
            // both treat null safely.
            snapshotType = (String) extras.get("snapshotTemplateType");
            launchInfo.put("snapshot_type", snapshotType);
        }
        launchInfo.put("city_id", String.valueOf(CityManager.getInstance().getCityId()));
        launchInfo.put("app_id", appId);
        launchInfo.put("page", page);
        launchInfo.put("container", "mmp");
        Logger.log("raptor_cold", "onFirstRender usedRenderCache:" + usedRenderCache + " snapshotTemplateType:" + snapshotType);
        // Replaces any launch info stored by an earlier render.
        InitManager.getInstance().launchInfo = launchInfo;
        if (usedRenderCache || !TextUtils.isEmpty(snapshotType)) {
            boolean isFirst = YouXuanApplication.isFirstLaunch;
            AuroraManager.refresh();
            Logger.log("raptor_cold", "onFirstRender isFirst:" + isFirst + " isAbandon" + AuroraReporter.isAbandon + " isLogin:" + YouXuanApplication.isLoggedIn);
            // While first launch is still set, the flag is cleared if the user is logged in per
            // both the app flag and UserCenter, which also reports an event, or else if the app is
            // in the foreground. Otherwise the flag stays set and a later render gets another
            // chance.
            if (YouXuanApplication.isFirstLaunch) {
                if (YouXuanApplication.isLoggedIn) {
                    UserCenter userCenter = UserCenter.getInstance(ContextSingleton.context);
                    if (userCenter != null && userCenter.isLogin()) {
                        EventReporter.report(this, "b_youxuan_mkyx2hst_mv", "c_youxuan_shouye");
                        resetFirstLaunch(launchInfo);
                    } else if (AppUtils.isForeground()) {
                        resetFirstLaunch(launchInfo);
                    }
                } else if (AppUtils.isForeground()) {
                    resetFirstLaunch(launchInfo);
                }
            }
        }
        // A runtime snapshot is reported ahead of the render cache when both apply.
        if ("snapshot_template_html_runTime".equals(snapshotType)) {
            TimeReporter.report("YX_Launch_Time", "snapshot_runtime");
        } else if (usedRenderCache) {
            TimeReporter.report("YX_Launch_Time", "used_rendercache");
        }
    }

    /**
     * Clearing isFirstLaunch keeps later renders out of the first-launch block; the render cache
     * is cleared with the launch info just built.
     */
    private void resetFirstLaunch(Map<String, Object> launchInfo) {
        Object[] args = {launchInfo};
        // Robust hotfix patch dispatch
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, -8333303024478247845L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, -8333303024478247845L);
            return;
        }
        YouXuanApplication.isFirstLaunch = false;
        InitManager.clearRenderCache(launchInfo);
    }
}
