/*
 * Process-wide singleton that holds launchInfo, plus a static helper that wipes one mini program's
 * render-cache preferences.
 */
package com.sankuai.youxuan.init;

import com.meituan.mmp.main.MMPEnvHelper;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's start-up state: the launch information of the first render.
 */
public class InitManager {
    private static final InitManager INSTANCE = new InitManager();

    public HashMap<String, Object> launchInfo;

    public static InitManager getInstance() {
        return INSTANCE;
    }

    /** Drops the render cache of the mini program the launch information names. */
    public static void clearRenderCache(Map<String, Object> launchInfo) {
        // launchInfo must not be null; if app_id is missing, the file name ends in null and that
        // file is the one cleared.
        Object appId = launchInfo.get("app_id");
        MMPEnvHelper.getSharedPreferences(MMPEnvHelper.getContext(), "mmp_render_cache_" + appId).edit().clear().apply();
    }
}
