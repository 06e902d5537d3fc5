package com.meituan.mmp.lib.engine;

/**
 * Whether mini-program engines are preloaded.
 */
public final class PreloadConfig {
    private static volatile boolean preloadEnabled = true;

    private PreloadConfig() {
    }

    public static boolean isPreloadEnabled() {
        return preloadEnabled;
    }

    public static void setPreloadEnabled(boolean enabled) {
        preloadEnabled = enabled;
    }
}
