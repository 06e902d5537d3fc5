/*
 * Application entry point. onCreate records wall-clock and elapsed launch times and publishes the
 * application through ContextSingleton. It then registers the launch listener and two JS APIs with
 * MMPEnvHelper, initialises AccountManager, caches the login state and starts CollectorManager.
 * The public static flags hold process-wide launch state.
 */
package com.sankuai.youxuan;

import android.app.Application;
import android.os.SystemClock;

import com.meituan.android.common.mtguard.collect.CollectorManager;
import com.meituan.android.singleton.ContextSingleton;
import com.meituan.grocery.gh.account.AccountManager;
import com.meituan.mmp.main.MMPEnvHelper;
import com.sankuai.youxuan.mmp.lib.api.user.LogoutApi;
import com.sankuai.youxuan.mmp.shared.LaunchListener;
import com.sankuai.youxuan.mmp.shared.lib.api.utm.MTUtmModule;

/**
 * The application: takes the launch times, hands its context to what reads it statically and
 * registers its launch listener and JS APIs with the mini-program engine, and starts the device
 * data collectors.
 */
public class YouXuanApplication extends Application {
    public static long launchTime;
    public static long launchElapsedTime;
    public static boolean isFirstLaunch = true;
    public static boolean isLoggedIn;
    public static boolean homeFpReported;
    public static boolean launchFinished;

    @Override
    public void onCreate() {
        // Both times are taken before super.onCreate, so every later start-up step counts toward
        // the launch time measured from here.
        launchTime = System.currentTimeMillis();
        launchElapsedTime = SystemClock.elapsedRealtime();
        super.onCreate();
        // This is set before the registrations and collectors below, because CityManager,
        // AppInfoRecorder and AppUtils read ContextSingleton.context statically and would
        // otherwise see null.
        ContextSingleton.context = this;
        MMPEnvHelper.setLaunchListener(new LaunchListener());
        MMPEnvHelper.registerApi("logout", new LogoutApi());
        MMPEnvHelper.registerApi("getUTMFromKNB", new MTUtmModule.GetUTMFromKNB());
        AccountManager.getInstance().init(this);
        // Read after init; isLoggedIn is a one-time snapshot and does not follow later logins or
        // logouts.
        isLoggedIn = AccountManager.getInstance().isLoggedIn();
        new CollectorManager(this).start();
    }
}
