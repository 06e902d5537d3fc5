/*
 * Converts PreloadEntity to and from a JSON string through Util helpers, and PreloadConfig passes
 * a new instance with each preloadStorageCenter call.
 */
package com.sankuai.meituan.android.knb.preload;

import com.dianping.titans.service.Util;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.ac;
import com.meituan.android.paladin.b;

public class PreloadEntitySerializer implements ac<PreloadEntity> {
    static {
        b.a("c6e12131ce000630f98227831b1699a4");
    }

    @Override
    public PreloadEntity deserializeFromString(String json) {
        // The anonymous TypeToken subclass keeps the generic type at runtime, so Util.fromJson
        // knows to build a PreloadEntity.
        return Util.fromJson(json, new TypeToken<PreloadEntity>() {
        }.getType());
    }

    @Override
    public String serializeAsString(PreloadEntity preloadEntity) {
        return Util.toJsonString(preloadEntity);
    }
}
