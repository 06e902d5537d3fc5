/*
 * Eagerly created singleton; campaignInfo is volatile, so a write on one thread is visible to
 * readers on other threads.
 */
package com.sankuai.youxuan.singleton;

/**
 * App-wide state: the campaign the app was opened for.
 */
public class AppSingleton {
    private static final AppSingleton INSTANCE = new AppSingleton();

    public volatile String campaignInfo;

    public static AppSingleton getInstance() {
        return INSTANCE;
    }
}
