/*
 * Stand-in for the mini-program engine's app config (outside code, the engine is not rebuilt):
 * the app id and the storage scope that the storage files are named by.
 */
package com.meituan.mmp.lib.config;

public class AppConfig {
    private final String appId;
    private final String storageScope;

    public AppConfig(String appId, String storageScope) {
        this.appId = appId;
        this.storageScope = storageScope;
    }

    public String getAppId() {
        return appId;
    }

    public String getStorageScope() {
        return storageScope;
    }
}
