/*
 * Mutable static defaults: the password-detection switch and the UTM source, term and content
 * strings.
 */
package com.sankuai.youxuan.config;

/**
 * The app's build-time settings.
 */
public final class AppConfig {
    public static boolean passwordDetectEnabled = true;
    public static String utmSource = "youxuan";
    public static String utmTerm = "1.0";
    public static String utmContent = "grocery";

    private AppConfig() {
    }
}
