/*
 * Stand-in for the mini-program engine's storage helpers (outside code): the names of a mini
 * program's storage files (default, and scoped when the config sets a scope), the stored form of
 * a value, and the stored entries.
 */
package com.meituan.mmp.lib.api.storage;

import android.content.Context;
import android.text.TextUtils;

import com.meituan.mmp.lib.config.AppConfig;
import com.meituan.mmp.main.MMPEnvHelper;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public final class StorageHelper {
    private static final String DATA = "data";

    private StorageHelper() {
    }

    public static String getDefaultStorageName(AppConfig appConfig) {
        return "storage_" + appConfig.getAppId();
    }

    public static String getScopedStorageName(AppConfig appConfig) {
        return getDefaultStorageName(appConfig) + "_" + appConfig.getStorageScope();
    }

    public static String getStorageName(AppConfig appConfig) {
        return TextUtils.isEmpty(appConfig.getStorageScope()) ? getDefaultStorageName(appConfig) : getScopedStorageName(appConfig);
    }

    public static String getPreferencesName(String storageName) {
        return "mmp_" + storageName;
    }

    public static JSONObject wrapValue(Object value) throws JSONException {
        return new JSONObject().put(DATA, value == null ? JSONObject.NULL : value);
    }

    public static List<List<Object>> getAllEntries(Context context, AppConfig appConfig) {
        List<List<Object>> entries = new ArrayList<>();
        Map<String, ?> all = MMPEnvHelper.getSharedPreferences(context, getPreferencesName(getStorageName(appConfig))).getAll();
        for (Map.Entry<String, ?> entry : all.entrySet()) {
            Object value = entry.getValue();
            try {
                value = new JSONObject(String.valueOf(value)).opt(DATA);
            } catch (JSONException e) {
                // stored without the wrapper: listed as it is
            }
            entries.add(new ArrayList<>(Arrays.asList(entry.getKey(), value)));
        }
        return entries;
    }
}
