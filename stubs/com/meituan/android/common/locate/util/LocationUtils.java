/*
 * Stand-in for the locate SDK's request helpers (outside code): the user info every upload
 * carries, as headers (the app's package and the Android version).
 */
package com.meituan.android.common.locate.util;

import android.os.Build;

import com.meituan.android.singleton.ContextSingleton;

import okhttp3.Request;

public final class LocationUtils {
    private LocationUtils() {
    }

    public static Request.Builder addUserInfoInRequestBuilder(Request.Builder builder) {
        if (ContextSingleton.context != null) {
            builder.addHeader("appName", ContextSingleton.context.getPackageName());
        }
        return builder.addHeader("osVersion", String.valueOf(Build.VERSION.SDK_INT));
    }
}
