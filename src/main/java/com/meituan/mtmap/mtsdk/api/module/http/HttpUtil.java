/*
 * Keeps a process-wide HttpUtilProvider that starts as a RenderHttpManager built during class
 * initialization and can be replaced with setHttpUtilProvider.
 */
package com.meituan.mtmap.mtsdk.api.module.http;

import com.meituan.android.paladin.b;
import com.meituan.mtmap.mtsdk.api.provider.HttpUtilProvider;

public class HttpUtil {

    static {
        b.a("22f5d85481636c6b962acfde6c5962aa");
    }

    private static final HttpUtilProvider DEFAULT_PROVIDER = new RenderHttpManager();
    /**
     * Declared volatile, so a provider set on one thread is seen by getters on other threads. A
     * null argument is stored as given and is then returned by getHttpUtilProvider.
     */
    private static volatile HttpUtilProvider httpUtilProvider;

    static {
        httpUtilProvider = DEFAULT_PROVIDER;
    }

    public static HttpUtilProvider getHttpUtilProvider() {
        return httpUtilProvider;
    }

    public static void setHttpUtilProvider(HttpUtilProvider httpUtilProvider) {
        HttpUtil.httpUtilProvider = httpUtilProvider;
    }
}
