/*
 * Stand-in for the storage center (outside code): a named store over SharedPreferences.
 */
package com.meituan.android.cipstorage;

import android.content.Context;
import android.content.SharedPreferences;

public class CIPStorageCenter {
    private final SharedPreferences preferences;

    private CIPStorageCenter(SharedPreferences preferences) {
        this.preferences = preferences;
    }

    public static CIPStorageCenter instance(Context context, String channel) {
        return new CIPStorageCenter(context.getSharedPreferences("cips_" + channel, Context.MODE_PRIVATE));
    }

    public boolean getBoolean(String key, boolean defaultValue) {
        return preferences.getBoolean(key, defaultValue);
    }
}
