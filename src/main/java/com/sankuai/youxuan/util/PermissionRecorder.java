/*
 * Writes one boolean per permission name into the permission_record preferences; a later call for
 * the same permission overwrites the earlier value.
 */
package com.sankuai.youxuan.util;

import android.content.Context;

/**
 * The permissions the user has granted the app, kept across starts.
 */
public final class PermissionRecorder {
    private PermissionRecorder() {
    }

    public static void setGranted(Context context, String permission, boolean granted) {
        context.getSharedPreferences("permission_record", Context.MODE_PRIVATE).edit().putBoolean(permission, granted).apply();
    }
}
