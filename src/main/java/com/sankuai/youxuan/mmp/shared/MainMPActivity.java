/*
 * Runs the app's main screen on top of HeraActivity. onCreate records startup timing marks and
 * runs LaunchIntentHandler before and after super.onCreate, and abandons launch tracking and
 * returns early when the launch should be dropped. On a cold start it lays a SplashView over the
 * window, then starts MainStartupTask and tags the launch reporter. Static flags guard the
 * first-render and first-screen launch metrics, which are reported from the container's render
 * callbacks. detectCommand builds a PasswordDialog and subscribes an Rx pipeline whose result
 * arrives on the main thread, and onPause cancels it. Most methods first ask PatchProxy whether a
 * replacement body is registered and, if so, dispatch to it and skip their own body.
 */
package com.sankuai.youxuan.mmp.shared;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Process;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.meituan.android.aurora.AuroraTracker;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.paladin.Paladin;
import com.meituan.grocery.gh.R;
import com.meituan.metrics.MetricsTracker;
import com.meituan.metrics.speedmeter.SpeedMeter;
import com.meituan.metrics.util.TimeUtil;
import com.meituan.mmp.lib.HeraActivity;
import com.meituan.mmp.lib.page.Page;
import com.meituan.mmp.main.MMPEnvHelper;
import com.meituan.passport.UserCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.share.keymodule.shareChannel.password.PasswordShareChannel;
import com.sankuai.android.share.password.PasswordDialog;
import com.sankuai.android.share.util.ClipboardUtil;
import com.sankuai.android.share.util.ShareLogger;
import com.sankuai.youxuan.LaunchIntentHandler;
import com.sankuai.youxuan.YouXuanApplication;
import com.sankuai.youxuan.config.AppConfig;
import com.sankuai.youxuan.hook.PermissionHook;
import com.sankuai.youxuan.monitor.MonitorManager;
import com.sankuai.youxuan.perf.StartupPerf;
import com.sankuai.youxuan.splash.SplashView;
import com.sankuai.youxuan.update.UpdateChecker;
import com.sankuai.youxuan.util.AppInfoRecorder;
import com.sankuai.youxuan.util.AppUtils;
import com.sankuai.youxuan.util.LaunchTracer;
import com.sankuai.youxuan.util.Logger;
import com.sankuai.youxuan.util.PermissionRecorder;
import com.sankuai.youxuan.util.TaskExecutor;
import com.sankuai.youxuan.util.TextUtil;
import com.sankuai.youxuan.util.TimeReporter;

import java.util.HashMap;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Extends HeraActivity, so containerController, quitBeforeLaunch and the render callbacks
 * overridden below all come from the container base class.
 */
public class MainMPActivity extends HeraActivity {

    /**
     * Passed to every PatchProxy.isSupport check in this class along with a per-method constant.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Static, so it is shared by every instance; onPageFirstRender sets it just before sending the
     * first-render report.
     */
    public static boolean firstRenderReported;
    /**
     * Static guard for the first-screen report, set in onFirstScreenRender before reporting.
     */
    public static boolean firstScreenReported;
    /**
     * Read in onCreate to decide whether to add the splash, and added as the isColdStart tag on
     * the launch reporter.
     */
    public static boolean isColdStart;
    /**
     * Assigned only on a cold start; otherwise it stays null.
     */
    public SplashView splashView;
    /**
     * Released in onDestroy when it has been set.
     */
    public UpdateChecker updateChecker;
    /**
     * Registered at most once in onCreate; onDestroy unregisters it and nulls it so a second
     * unregister cannot happen.
     */
    public BroadcastReceiver screenOnReceiver;
    /**
     * Loaded from storage in onCreate; when true, onResume and onPause forward show and hide
     * events to the top page.
     */
    public boolean pauseWebView = false;
    /**
     * Rebuilt on each qualifying detectCommand call; showPasswordDialog returns without emitting
     * while this is null.
     */
    public PasswordDialog passwordDialog;
    /**
     * Holds only the latest subscription; an older one is overwritten, and onPause cancels
     * whichever is stored.
     */
    public Subscription passwordSubscription;

    static {
        Paladin.record(5624777982851174630L);
        // This is set once when the class loads; the cold start's SplashView clears it when it ends.
        isColdStart = true;
    }

    public MainMPActivity() {
        // Runs before onCreate, so the mmp_main_init mark always comes before home_create for the
        // same instance.
        StartupPerf.onActivityInit();
        MetricsTracker.getInstance().mark("mmp_main_init");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Captured first so the container start time covers everything onCreate does, including
        // super.onCreate.
        TimeReporter.containerStartTime = TimeUtil.elapsedTimeMillis();
        Logger.log("raptor_cold", "MainMPActivity home_create hashCode:" + hashCode() + ",sContainerStartTime = " + TimeReporter.containerStartTime);
        MetricsTracker.getInstance().mark("home_create");
        MonitorManager.markStage("MMPHeraActivity.onCreate");
        // A non-root instance is opening over an existing task. The theme must be set before
        // super.onCreate builds the window, or it would not apply.
        if (!isTaskRoot()) {
            setTheme(R.style.MainMP_noBg);
        }
        // Runs before super.onCreate, so the launch intent is examined before the container
        // starts.
        LaunchIntentHandler.onPreCreate(getApplicationContext(), getIntent(), this);
        super.onCreate(savedInstanceState);

        // quitBeforeLaunch is inherited and checked right after super.onCreate. When it is true,
        // the rest of setup, including handleIntent, is skipped without finishing the activity.
        if (quitBeforeLaunch) {
            Logger.log("raptor_cold", "MainMPActivity onCreate quitBeforeLaunch abandon");
            AuroraTracker.getInstance().abandon();
            return;
        }

        // A MAIN/LAUNCHER intent reaching a non-root instance means a launcher start landed on an
        // existing task. This duplicate finishes instead of building a second home screen. A null
        // intent returns without finishing.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            if (intent == null) {
                AuroraTracker.getInstance().abandon();
                Logger.log("raptor_cold", "MainMPActivity onCreate null intent abandon");
                return;
            }

            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && Intent.ACTION_MAIN.equals(action)) {
                AuroraTracker.getInstance().abandon();
                Logger.log("raptor_cold", "MainMPActivity onCreate launch from desktop abandon");
                finish();
                return;
            }
        }
        MetricsTracker.getInstance().mark("home_mmp_create_end");

        // Assumes super.onCreate set a layout containing mmp_loading_bg; if it did not, the
        // listener call would throw a NullPointerException.
        final FrameLayout loadingBg = findViewById(R.id.mmp_loading_bg);
        loadingBg.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            public ChangeQuickRedirect changeQuickRedirect;

            @Override
            public final boolean onPreDraw() {
                LaunchTracer.trace("MainMPActivity", " onPreDraw start");
                // Removes itself on its first call, so home_view_apper marks only the first frame.
                // Returning true lets that frame draw.
                loadingBg.getViewTreeObserver().removeOnPreDrawListener(this);
                MetricsTracker.getInstance().mark("home_view_apper");
                return true;
            }
        });
        //冷启动，显示splash
        if (isColdStart) {
            // Added straight to the decor view so it overlays the whole window, including the
            // container's content.
            splashView = new SplashView(this);
            ((ViewGroup) getWindow().getDecorView()).addView(splashView);
            Logger.log("MainMPActivity", "Cold start show SplashView");
        }

        WindowManager.LayoutParams attrs = getWindow().getAttributes();
        // The &= with the inverted mask clears only the fullscreen bit and leaves every other
        // window flag as it was.
        attrs.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().setAttributes(attrs);

        // Attaches this activity to the runtime's tracker before the startup task is queued.
        containerController.runtime.activityTracker.attach(this);
        TaskExecutor.execute(new MainStartupTask(this));

        // With no launch reporter, none of the launch tags are added. mpStart is mpStartTime minus
        // the application launch time; for example, 1500 and 1200 give a tag of 300.
        if (containerController.launchReporter != null) {
            containerController.launchReporter.addTag("isColdStart", isColdStart);
            long appStartTime = YouXuanApplication.launchElapsedTime;
            // When a patch is registered, the mpStart tag is not added here; isColdStart and hasAd
            // are added either way.
            if (PatchProxy.isSupport(new Object[]{new Long(appStartTime)}, this, HeraActivity.changeQuickRedirect, -235991965971232380L)) {
                PatchProxy.accessDispatch(new Object[]{new Long(appStartTime)}, this, HeraActivity.changeQuickRedirect, -235991965971232380L);
            } else {
                containerController.launchReporter.addTag("mpStart", containerController.mpStartTime - appStartTime);
            }
            containerController.launchReporter.addTag("hasAd", SplashView.hasAd);
        }
        // A missing key reads as false, so page show and hide are then left to the base class
        // alone.
        pauseWebView = CIPStorageCenter.instance(this, "grocery_gh").getBoolean("pause_webView", false);
        MetricsTracker.getInstance().mark("home_create_end");
        // The result is ignored here. An invalid task id still kills the process or finishes the
        // activity inside the check.
        checkTaskAvailable(this, "onCreate");
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, 9218236586918607690L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, 9218236586918607690L);
        } else {
            //注册监听屏幕亮屏广播
            if (screenOnReceiver == null) {
                screenOnReceiver = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context context, Intent intent) {
                    }
                };
                IntentFilter intentFilter = new IntentFilter();
                intentFilter.addAction(Intent.ACTION_SCREEN_ON);
                registerReceiver(screenOnReceiver, intentFilter);
            }
        }
        // Reached only when none of the early returns above fired, so an abandoned or finished
        // launch never dispatches its intent.
        handleIntent(getIntent());
    }

    @Override
    public void onPostCreate(@Nullable Bundle savedInstanceState) {
        // A registered patch replaces the whole method, including the call to super.onPostCreate.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, -1787679266294854404L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, -1787679266294854404L);
            return;
        }
        super.onPostCreate(savedInstanceState);
        checkTaskAvailable(this, "onPostCreate");
        Logger.log("MainMPActivity", "onPostCreate end");
    }

    @Override
    public void onResume() {
        // Any exception from super.onResume or the page is caught. With a valid task, execution
        // falls through to the home_resume mark; with an invalid task, the method returns without
        // it.
        try {
            super.onResume();
            if (pauseWebView) {
                Page page = containerController.pageManager.getTopPage();
                if (page != null) {
                    page.onShow(true);
                }
            }
        } catch (Exception e) {
            if (!checkTaskAvailable(this, "onResume")) {
                Logger.error("MainMPActivity", "onResume异常，taskId == -1");
                return;
            }
        }
        MetricsTracker.getInstance().mark("home_resume");
    }

    @Override
    public final void detectCommand() {
        super.detectCommand();
        if (AppConfig.passwordDetectEnabled) {
            // Reached only after super.detectCommand has run and the feature flag is on.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, -6432532924471429395L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, -6432532924471429395L);
                return;
            }
            // Without a top page, the code reports YX_detect_command with value 1 and the message
            // in extras, then gives up.
            if (containerController.pageManager.getTopPage() == null) {
                HashMap<String, Object> extras = new HashMap<>();
                extras.put("msg", "getTopPage() is null.");
                TimeReporter.report("YX_detect_command", 1L, extras);
                Logger.log("Raphael", "[@detectCommand] getContainerController().getPageManager().getTopPage(): " + containerController.pageManager.getTopPage());
                return;
            }
            String pagePath = containerController.pageManager.getTopPage().getPagePath();
            boolean isLogin = UserCenter.getInstance(MMPEnvHelper.getContext()).isLogin();
            // The dialog is built when the top page is the home index, the path is empty, or the
            // user is logged in. For example, a logged-out user on any other page gets nothing.
            if (TextUtil.isEqual(pagePath, "/pages/homePage/index") || TextUtil.isEqual(pagePath, "") || isLogin) {
                // source is never set on the builder here, so the dialog receives whatever the
                // builder holds by default.
                PasswordDialog.PasswordDialogBuilder passwordDialogBuilder = new PasswordDialog.PasswordDialogBuilder(this);
                passwordDialogBuilder.title = "鲜果集市，便宜有好货";
                passwordDialogBuilder.content = "鲜果集市 果蔬肉蛋日用品超低价";
                passwordDialogBuilder.icon = getResources().getDrawable(R.drawable.push_big_notify);
                passwordDialogBuilder.background = new ColorDrawable(ContextCompat.getColor(this, R.color.home_color_FFD100));
                passwordDialogBuilder.textColor = "#121924";
                PasswordDialog dialog;
                // This branch builds the dialog either through a registered patch of the builder
                // or by copying each builder field onto a new PasswordDialog.
                if (PatchProxy.isSupport(new Object[0], passwordDialogBuilder, PasswordDialog.PasswordDialogBuilder.changeQuickRedirect, -629116582963516981L)) {
                    dialog = (PasswordDialog) PatchProxy.accessDispatch(new Object[0], passwordDialogBuilder, PasswordDialog.PasswordDialogBuilder.changeQuickRedirect, -629116582963516981L);
                } else {
                    dialog = new PasswordDialog(passwordDialogBuilder.activity);
                    dialog.source = passwordDialogBuilder.source;
                    dialog.icon = passwordDialogBuilder.icon;
                    dialog.title = passwordDialogBuilder.title;
                    dialog.content = passwordDialogBuilder.content;
                    dialog.background = passwordDialogBuilder.background;
                    dialog.textColor = passwordDialogBuilder.textColor;
                }
                this.passwordDialog = dialog;

                // The subscription work runs on the io scheduler and the result action runs on the
                // main thread. Errors go to the shared PasswordDialogErrorAction. The subscription
                // is kept so onPause can cancel it.
                this.passwordSubscription = rx.Observable.create(new PasswordDialogOnSubscribe(this)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new PasswordDialogResultAction(this), PasswordDialogErrorAction.INSTANCE);
            }
        }
    }

    @Override
    public void onPause() {
        try {
            super.onPause();
            // Cancels a pending subscription, so its result action is not delivered after the
            // screen pauses.
            if (this.passwordSubscription != null && !this.passwordSubscription.isUnsubscribed()) {
                this.passwordSubscription.unsubscribe();
            }
            if (pauseWebView) {
                Page page = containerController.pageManager.getTopPage();
                if (page != null) {
                    page.onHide(false);
                }
            }
        } catch (Exception e) {
            // As in onResume, an exception is swallowed; the check only logs and tears down when
            // the task id is invalid.
            if (!checkTaskAvailable(this, "onPause")) {
                Logger.error("MainMPActivity", "onPause异常，taskId == -1");
                return;
            }
        }
    }

    @Override
    public final synchronized void onPageFirstRender(String pagePath, final HashMap<String, Object> extras) {

        if (PatchProxy.isSupport(new Object[]{pagePath, extras}, this, changeQuickRedirect, 7383767536799494942L)) {
            PatchProxy.accessDispatch(new Object[]{pagePath, extras}, this, changeQuickRedirect, 7383767536799494942L);
            return;
        }
        LaunchTracer.trace("MainMPActivity", " onPageFirstRender start");
        super.onPageFirstRender(pagePath, extras);

        // Stores the version on the recorder and also passes it to record().
        AppInfoRecorder.getInstance().appVersion = getAppVersion();
        AppInfoRecorder.getInstance().record(getAppVersion());

        // The first-render time is elapsedRealtime minus YouXuanApplication.launchElapsedTime; for
        // example, 5200 and 4000 give 1200. The flag is set before reporting, so later renders
        // skip this block.
        if (containerController.launchReporter != null && !firstRenderReported) {
            firstRenderReported = true;
            containerController.launchReporter.report("mmp.app.youxuan.launch.fp", SystemClock.elapsedRealtime() - YouXuanApplication.launchElapsedTime, null);
            //JS Engine type log
            if (AppUtils.isDebug()) {
                System.out.println("MainMPActivity JS Engine type is " + containerController.runtime.jsEngine.type.toString());
            }
        }
        MonitorManager.onPageFirstRender((HeraActivity) getActivity());
        StartupPerf.onFirstRender();
        // Posts FirstRenderTask after the monitor and perf hooks have seen the first render.
        LaunchTracer.post(FirstRenderTask.INSTANCE);
        LaunchTracer.trace("MainMPActivity", " onPageFirstRender end");
        LaunchTracer.trace("MMPAppInfo", "MMPAppId=" + containerController.getAppId() + ", MMPAppVersion=" + getAppVersion());
    }

    /**
     * Static, so it is called without an instance; unless patched, it reports stage 2 to
     * AuroraTracker.
     */
    public static final void releaseAurora() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, -5406352592779173825L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, -5406352592779173825L);
        } else {
            AuroraTracker.getInstance().reportStage(2);
        }
    }

    @Override
    public final void onFirstScreenRender(final long timeStamp, String pagePath) {

        if (PatchProxy.isSupport(new Object[]{new Long(timeStamp), pagePath}, this, changeQuickRedirect, 201764490386135415L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(timeStamp), pagePath}, this, changeQuickRedirect, 201764490386135415L);
            return;
        }
        super.onFirstScreenRender(timeStamp, pagePath);
        // First-screen time is the callback's timeStamp minus YouXuanApplication.launchTime, a
        // different base from the first-render metric. For example, 10300 and 10000 give 300.
        if (containerController.launchReporter != null && !firstScreenReported) {
            firstScreenReported = true;
            containerController.launchReporter.report("mmp.app.youxuan.launch.fst", timeStamp - YouXuanApplication.launchTime, null);
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // launchFinished is an application-wide flag. The first focus gain that sees it false
        // records home_finish and sets it, so later focus changes skip this block.
        if (hasFocus && !YouXuanApplication.launchFinished) {
            SpeedMeter speedMeter = SpeedMeter.create("app_startup");
            speedMeter.recordStep("home_finish").report();
            MetricsTracker.getInstance().mark("home_finish");
            YouXuanApplication.launchFinished = true;
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.log("MainMPActivity", "onNewIntent --------" + hashCode());
        // setIntent makes later getIntent calls return the new intent before it is handled.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, -2289147791929481372L)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, -2289147791929481372L);
            return;
        }
        LaunchIntentHandler.handleIntent(this, intent);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Every stop abandons launch tracking, whether or not the launch had finished.
        AuroraTracker.getInstance().abandon();
        Logger.log("raptor_cold", "MainMPActivity onStop abandon:-----" + hashCode());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.log("raptor_cold", "MainMPActivity onDestroy hashCode:" + hashCode());

        if (this.updateChecker != null) {
            this.updateChecker.destroy();
        }

        if (screenOnReceiver != null) {
            unregisterReceiver(screenOnReceiver);
            screenOnReceiver = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        AuroraTracker.getInstance().abandon();
        Logger.log("raptor_cold", "MainMPActivity onBackPressed abandon");
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Indexes grantResults with the permissions index, so both arrays are expected to match in
        // length. Only granted permissions are recorded; denials leave the recorder unchanged.
        // Empty arrays record nothing but still reach the hook.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                PermissionRecorder.setGranted(this, permissions[i], true);
            }
        }
        PermissionHook.onPermissionsResult(this);
    }

    /**
     * 密令弹框
     */
    public final void showPasswordDialog(Subscriber subscriber) {
        // When a patch is registered, the subscriber receives nothing from this body.
        if (PatchProxy.isSupport(new Object[]{subscriber}, this, changeQuickRedirect, -6715131299770331865L)) {
            PatchProxy.accessDispatch(new Object[]{subscriber}, this, changeQuickRedirect, -6715131299770331865L);
            return;
        }
        // With no dialog built, the method returns without onNext or onCompleted, so the
        // subscriber never receives a value.
        if (null == passwordDialog) return;
        boolean needShow;
        if (PatchProxy.isSupport(new Object[0], passwordDialog, PasswordDialog.changeQuickRedirect, 1650494436445636035L)) {
            needShow = (Boolean) PatchProxy.accessDispatch(new Object[0], passwordDialog, PasswordDialog.changeQuickRedirect, 1650494436445636035L);
        } else {
            Activity activity = passwordDialog.getActivity();
            // With the clipboard switch off, needShow is false and PasswordShareChannel.show is
            // never called. Otherwise a model-view event is logged first, if Statistics is
            // initialized.
            if (!ClipboardUtil.isEnabled(activity)) {
                ShareLogger.log("剪切板开关关闭");
                needShow = false;
            } else {
                if (Statistics.isInitialized()) {
                    Statistics.getChannel().writeModelView(AppUtil.generatePageInfoKey(activity), "b_group_s6aeg9an_mv", null, "c_sxr976a");
                }
                needShow = PasswordShareChannel.show(passwordDialog);
            }
        }
        // The listener is attached whether or not the dialog is shown.
        passwordDialog.listener = new PasswordDialogActionListener(this);
        Logger.log("HomeService", "showPasswordDialog " + needShow, new Object[0]);
        // Emits exactly one boolean and then completes.
        subscriber.onNext(needShow);
        subscriber.onCompleted();
    }

    public static final void logPasswordDialogError(Throwable throwable) {

        // Static, with no instance state; unless patched, it only logs the throwable.
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, -7526622278778455133L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, -7526622278778455133L);
        } else {
            Logger.log("HomeService", "showPasswordDialog ", throwable);
        }
    }

    private boolean checkTaskAvailable(Activity activity, String caller) {

        if (PatchProxy.isSupport(new Object[]{activity, caller}, this, changeQuickRedirect, 6272987999858020386L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{activity, caller}, this, changeQuickRedirect, 6272987999858020386L)).booleanValue();
        }
        // A task id of -1 means the activity is not attached to a valid task; any other value
        // passes.
        if (activity.getTaskId() != -1) {
            return true;
        }
        // Above API 23 the whole process is killed, so the return below is not reached in
        // practice. On API 23 and lower, tracking is abandoned and only this activity finishes.
        // For example, API 24 kills the process and API 23 finishes the activity.
        if (Build.VERSION.SDK_INT > 23) {
            Logger.log("MainMPActivity", caller + " ： 系统 > 6.0时，若栈id无效，则直接关闭", new Object[0]);
            Process.killProcess(Process.myPid());
        } else {
            Logger.log("MainMPActivity", caller + " ： 系统 <= 6.0时，若栈id无效，则直接关闭", new Object[0]);
            AuroraTracker.getInstance().abandon();
            Logger.log("raptor_cold", "MainMPActivity checkTaskAvailable abandon");
            activity.finish();
        }
        return false;
    }

    @Override
    public final boolean isTitleBarHidden() {
        return false;
    }
}
