/*
 * Singleton that reads city_id from the city preferences on every call and returns -1 when none is
 * stored.
 */
package com.sankuai.youxuan.singleton;

import android.content.Context;

import com.meituan.android.singleton.ContextSingleton;

/**
 * The city the user shops in, kept in the app's preferences; -1 before one is chosen.
 */
public class CityManager {
    private static final CityManager INSTANCE = new CityManager();

    public static CityManager getInstance() {
        return INSTANCE;
    }

    public long getCityId() {
        // Needs ContextSingleton.context, which YouXuanApplication.onCreate sets.
        return ContextSingleton.context.getSharedPreferences("city", Context.MODE_PRIVATE).getLong("city_id", -1L);
    }
}
