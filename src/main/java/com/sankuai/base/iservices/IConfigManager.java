/*
 * Declares a string key/value configuration store with put and get-with-default operations, plus a
 * memberless, source-only CacheLevel annotation.
 */
package com.sankuai.base.iservices;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public interface IConfigManager {

    @Retention(RetentionPolicy.SOURCE)
    @interface CacheLevel {
    }

    /**
     * 存入配置
     */
    void putConfig(String key, String value);

    /**
     * 读取配置
     */
    String getConfig(String key, String defaultValue);
}
