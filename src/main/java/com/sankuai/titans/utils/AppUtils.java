/*
 * Reads app details and checks activity and permission state. Each method returns a fallback, an
 * empty string or false, instead of throwing when the context or input is missing. The two
 * hasPermissions overloads funnel into hasPermission, which asks the support library about one
 * permission at a time.
 */
package com.sankuai.titans.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;

import com.meituan.android.paladin.b;

import java.util.Arrays;
import java.util.List;

public class AppUtils {

    static {
        b.a("5e78255589df95630994c44583860fcd");
    }

    /**
     * 安全的获取当前app版本名称
     *
     * @param context
     * @return
     */
    public static String getVersionName(Context context) {
        // Stays empty when the context is null or the package lookup throws.
        String versionName = "";
        if (context == null) {
            return versionName;
        }
        PackageManager pm = context.getPackageManager();
        PackageInfo packageInfo = null;
        // Any failure of the lookup, including a missing package, is swallowed and leaves
        // packageInfo null.
        try {
            packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
        } catch (Throwable e) {
        }
        if (packageInfo != null) {
            versionName = packageInfo.versionName;
        }

        return versionName;
    }

    /**
     * 安全的获取当前app包名
     *
     * @param context
     * @return
     */
    public static String getPackageName(Context context) {
        String packageName = "";
        if (context == null) {
            return packageName;
        }
        packageName = context.getPackageName();
        return packageName;
    }

    /**
     * 判断Activity是否Alive, 即没有执行finish, 或者 调用isFinishing, (Android 4.2) isDestroyed
     * 方法.
     *
     * @param activity Activity, 可以为null
     * @return 如果Activity是null, 返回false, 其他情况按照上面描述的判断.
     */
    public static boolean isActivityAlive(Activity activity) {
        boolean result = activity != null && !activity.isFinishing();
        // isDestroyed exists only from API 17, so older releases rely on isFinishing alone.
        if (result && Build.VERSION.SDK_INT >= 17) {
            result = !activity.isDestroyed();
        }
        return result;
    }

    /**
     * 是否有某个权限
     */
    public static boolean hasPermission(Context context, String permission) {
        if (context == null || TextUtils.isEmpty(permission)) {
            return false;
        }
        // Any value other than PERMISSION_GRANTED counts as missing.
        return ContextCompat.checkSelfPermission(
                context.getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED;
    }

    /**
     * 是否有一组权限
     */
    public static boolean hasPermissions(Context context, List<String> permissions) {
        // Starts true, so an empty list reports true, while a null list is rejected below.
        boolean ret = true;

        if (permissions == null) {
            return false;
        }

        for (String permission : permissions) {
            // Stops at the first permission that is denied, null or empty, or at the first one
            // when the context is null; e.g. [CAMERA granted, STORAGE denied, X] returns false
            // without checking X.
            ret = hasPermission(context, permission);
            if (!ret) {
                break;
            }
        }
        return ret;
    }

    /**
     * 是否有一组权限
     */
    public static boolean hasPermissions(Context context, String[] permissions) {
        if (permissions == null) {
            return false;
        }
        // Arrays.asList wraps the array as a fixed-size list, and the list overload's rules then
        // apply: an empty array gives true.
        List<String> permissionList = Arrays.asList(permissions);
        return hasPermissions(context, permissionList);
    }
}
