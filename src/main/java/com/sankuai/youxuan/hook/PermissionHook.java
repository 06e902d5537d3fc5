/*
 * Static hook called after a permission request returns; it refreshes the statistics environment
 * only when READ_PHONE_STATE is now granted.
 */
package com.sankuai.youxuan.hook;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import com.meituan.android.common.statistics.Statistics;

/**
 * After a permission answer: the phone state lets the statistics read its environment again.
 */
public final class PermissionHook {
    private PermissionHook() {
    }

    public static void onPermissionsResult(Activity activity) {
        // Activity.checkSelfPermission exists from API 23 onward, so callers must run on that
        // level or later.
        if (activity.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
            Statistics.updateDefaultEnvironment();
        }
    }
}
