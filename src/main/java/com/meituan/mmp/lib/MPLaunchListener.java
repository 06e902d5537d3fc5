package com.meituan.mmp.lib;

import java.util.HashMap;

/**
 * Hears a mini program's launch: framework and business scripts, and its first render.
 */
public interface MPLaunchListener {
    void onFrameworkInitBegin(String appId);

    void onFrameworkInitEnd(String appId);

    void onFrameworkJsLoaded(String appId);

    void onBusinessJsLoaded(String appId);

    void onLaunchEvent(String appId, String event);

    void onFirstRender(String appId, String page, HashMap<String, Object> extras);
}
