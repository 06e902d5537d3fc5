package com.meituan.grocery.gh.app.init.env;

/**
 * Builds URIs of the app's own scheme, which RouterActivity accepts.
 */
public final class SchemeBuilder {
    public static final String SCHEME = "grocery";
    public static final String HOST = "www.grocery.com";

    private SchemeBuilder() {
    }

    public static String build(String path) {
        return SCHEME + "://" + HOST + "/" + path;
    }
}
