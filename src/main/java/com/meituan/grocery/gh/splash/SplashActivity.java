/*
 * Entry screen that gates the app on runtime permissions and login. On create it first closes
 * itself if it was relaunched from the launcher while not the task root. Otherwise it checks the
 * launch permissions. If all are granted it checks login at once. If not, it requests the missing
 * ones with request code 1 and checks login in onRequestPermissionsResult, whatever the user
 * answered. The login check either opens the main page directly or starts login and registers this
 * activity as a callback, which onDestroy unregisters. Lifecycle points such as create, resume and
 * focus each pass a marker string to a metrics call.
 */
package com.meituan.grocery.gh.splash;

import android.Manifest;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.grocery.gh.account.AccountCallbacks;
import com.meituan.grocery.gh.account.AccountManager;
import com.meituan.grocery.gh.account.RetailAccount;
import com.meituan.grocery.gh.app.init.env.SchemeBuilder;
import com.meituan.grocery.gh.utils.ActivityInitializer;
import com.meituan.grocery.gh.utils.ActivityNavigator;
import com.meituan.grocery.gh.utils.AppLogger;
import com.meituan.grocery.gh.utils.PermissionUtils;
import com.meituan.metrics.b;

import java.util.Arrays;

/**
 * 启动Activity类
 */
public class SplashActivity extends AppCompatActivity implements AccountCallbacks.LoginCallback {
    /**
     * Requested at startup; it is the only list holding READ_PHONE_STATE.
     */
    private static final String[] launchPermissions;

    //权限请求返回后需检查的权限
    private static final String[] requiredPermissions;
    static {
        com.meituan.android.paladin.b.a("3df8cec12e8e743cd553cc548872077a");

        launchPermissions = new String[] {
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION
        };

        // Leaves out READ_PHONE_STATE, which the result handler checks on its own.
        requiredPermissions = new String[] {
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE
        };
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityInitializer.init(this);
        // A MAIN/LAUNCHER intent that is not the task root means a task for the app already
        // exists. Finishing here leaves that task as it was instead of running the splash flow
        // again.
        if (isLauncherIntent()) {
            finish();
            return ;
        }

        // When this returns false, checkLogin is deferred to onRequestPermissionsResult instead of
        // running here.
        if (requestLaunchPermissions()) {
            checkLogin();
        }

        b.a().a("splash_create");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        AppLogger.log("splash", "onRequestPermissionsResult requestCode:" + requestCode
                + ", permissions:" + Arrays.toString(permissions)
                + ", grantResults:" + Arrays.toString(grantResults));

        // Only code 1 is handled, the code requestLaunchPermissions uses. Other codes do nothing,
        // so login is not checked for them.
        switch (requestCode) {
            case 1:
                boolean isRequiredPermGranted = PermissionUtils.hasPermissions(this, requiredPermissions);
                AppLogger.log("splash", "check after perm request launchPermGranted:" + isRequiredPermGranted);
                // A denial is only logged here; the flow still goes on to checkLogin below.
                if (!isRequiredPermGranted) {
                    boolean res = PermissionUtils.isNotGrantedWithoutRationale(this, requiredPermissions);
                    AppLogger.log("splash", "permNotGrantedNotShowRationale:" + res);
                    String[] denied = PermissionUtils.getDeniedPermissions(this, requiredPermissions);
                    AppLogger.log("splash", "request deniedPermissions:" + Arrays.toString(denied));
                }
                // Checked apart from requiredPermissions because that list does not include
                // READ_PHONE_STATE.
                if (PermissionUtils.hasPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE})) {
                    // 授权android.permission.READ_PHONE_STATE后，更新统计环境信息
                    Statistics.updateDefaultEnvironment();
                }
                //检查登录状态
                checkLogin();
                break;
        }
    }

    //申请启动权限
    private boolean requestLaunchPermissions() {
        boolean isLaunchPermGranted = PermissionUtils.hasPermissions(this, launchPermissions);
        AppLogger.log("splash", "onCreate launchPermGranted: " + isLaunchPermGranted);
        if (!isLaunchPermGranted) {
            String[] denied = PermissionUtils.getDeniedPermissions(this, launchPermissions);
            AppLogger.log("splash", "denied launch Permissions: " + Arrays.toString(denied));
            AppLogger.log("splash", "ActivityCompat.requestPermissions requestCode:" + 1);
            // Only the denied subset is requested. For example, with just the two location
            // permissions missing, only those two go into the request.
            if (denied != null && denied.length != 0) {
                ActivityCompat.requestPermissions(this, denied, 1);
            }
        }

        // True only if every launch permission was already granted on entry; false means a request
        // may now be pending.
        return isLaunchPermGranted;
    }

    //如果是桌面icon直接启动的，自杀掉
    private boolean isLauncherIntent() {
        // A root activity is never treated as a launcher relaunch, so a normal cold start goes
        // through.
        if (isTaskRoot()) {
            return false;
        }
        Intent intent = getIntent();
        if (intent == null) {
            return false;
        }
        String action = intent.getAction();
        if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with addLoginCallback in checkLogin, so the manager drops its reference to this
        // activity.
        AccountManager.getInstance().removeLoginCallback(this);
    }


    @Override
    public void onLoginSuccess(RetailAccount account) {
        AppLogger.log("login", "login success, open main page.");
        // Opens the main page through the built scheme and closes the splash, so back navigation
        // does not return here.
        ActivityNavigator.open(this, SchemeBuilder.build("mmp?appId=YOUR_MMP_APP_ID"));
        finish();
    }


    @Override
    public void onLoginCanceled() {
        AppLogger.log("login", "login canceled, app exit.");
        finish();
    }

    private void checkLogin() {
        AccountManager accountManager = AccountManager.getInstance();
        if (accountManager.isLoggedIn()) {
            // Already logged in, it goes straight to the success path without registering as a
            // callback.
            onLoginSuccess(accountManager.getAccount());
        } else {
            accountManager.login();
            // Registers for onLoginSuccess and onLoginCanceled, which end the splash either way.
            accountManager.addLoginCallback(this);
        }
    }

    /**
     * Logout and account updates are ignored while the splash is showing.
     */
    @Override
    public void onLogout(RetailAccount account) {
    }

    @Override
    public void onAccountUpdated() {
    }

    @Override
    protected void onResume() {
        super.onResume();
        b.a().a("splash_resume");
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Fires on every focus gain, not only the first, so the "splash_finish" call can run more
        // than once.
        if (hasFocus) {
            b.a().a("splash_finish");
        }
    }
}
