/*
 * Static queries about the running app: whether it is a debuggable build and whether its process
 * ranks as foreground.
 */
package com.sankuai.youxuan.util;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.meituan.android.singleton.ContextSingleton;

public final class AppUtils {
    private AppUtils() {
    }

    public static boolean isDebug() {
        // Reads the debuggable flag from ApplicationInfo, so a build without it gives false;
        // ContextSingleton.context must already be set.
        return (ContextSingleton.context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    /** Whether this app's process is in the foreground. */
    public static boolean isForeground() {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        // getMyMemoryState fills info for this process; a process that is only visible, such as
        // one behind a dialog, ranks lower and gives false.
        return info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
    }
}
