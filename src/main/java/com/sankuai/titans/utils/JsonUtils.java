/*
 * Lazily builds one shared Gson that reads and writes only fields marked with @Expose.
 * Double-checked locking makes concurrent first calls still create it once.
 */
package com.sankuai.titans.utils;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.android.paladin.b;

/**
 * 统一获取GSON实例
 *
 */

public class JsonUtils {

    /**
     * volatile lets the unlocked null check see only a fully built instance.
     */
    private static volatile Gson sExcludeGson = null;

    static {
        b.a("fbfc67c03b2316221e12c1a70e6f5d46");
    }

    public static Gson getExcludeGson() {
        if (sExcludeGson == null) {
            synchronized (JsonUtils.class) {
                if (sExcludeGson == null) {
                    // 只序列化带@Expose注解的字段
                    GsonBuilder builder = new GsonBuilder();
                    builder.excludeFieldsWithoutExposeAnnotation();
                    sExcludeGson = builder.create();
                }
            }
        }
        return sExcludeGson;
    }
}
