/*
 * Stand-in for the fingerprint SDK's preferences store base (outside code): named
 * SharedPreferences with long values; a missing key reads -1.
 */
package com.meituan.android.common.dfingerprint.store;

import android.content.Context;
import android.content.SharedPreferences;

public class a {
    private final SharedPreferences preferences;

    public a(Context context, String name) {
        preferences = context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    protected long readLong(String key) {
        return preferences.getLong(key, -1L);
    }

    protected void writeLong(String key, long value) {
        preferences.edit().putLong(key, value).apply();
    }
}
