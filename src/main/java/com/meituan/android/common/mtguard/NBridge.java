package com.meituan.android.common.mtguard;

import android.content.pm.PackageManager;

import com.meituan.android.singleton.ContextSingleton;

/**
 * The guard's bridge to the device: asks whether the app holds a permission.
 */
public final class NBridge {
    private NBridge() {
    }

    public static boolean isPermissionGranted(String permission) {
        return ContextSingleton.context != null
                && ContextSingleton.context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }
}
