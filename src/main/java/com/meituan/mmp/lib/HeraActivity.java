package com.meituan.mmp.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.grocery.gh.R;
import com.meituan.mmp.lib.mp.EngineManager;
import com.meituan.mmp.lib.mp.MMPProcess;
import com.meituan.mmp.lib.page.Page;
import com.meituan.mmp.main.MMPEnvHelper;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Plain stand-in for the mini-program container of the engine (a host that is not rebuilt: it
 * would run the mini program's scripts and render its pages). It opens for the "appId" extra,
 * registers the engine, tells the launch listener of the launch phases, and has the hooks the
 * engine calls: onPageFirstRender, onFirstScreenRender and detectCommand (on each resume).
 */
public class HeraActivity extends LifecycleActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final String EXTRA_APP_ID = "appId";

    /** The launch reporting of one container: tags and timed reports, kept in memory. */
    public static class LaunchReporter {
        public final Map<String, Object> tags = new LinkedHashMap<>();
        public final Map<String, Long> reports = new LinkedHashMap<>();

        public void addTag(String key, Object value) {
            tags.put(key, value);
        }

        public void report(String key, long value, Map<String, Object> extras) {
            reports.put(key, value);
        }
    }

    /** The pages the engine has opened; the last one is on top. */
    public static class PageManager {
        private final List<Page> pages = new ArrayList<>();

        public void push(Page page) {
            pages.add(page);
        }

        public Page getTopPage() {
            return pages.isEmpty() ? null : pages.get(pages.size() - 1);
        }
    }

    public static class ActivityTracker {
        private Activity activity;

        public void attach(Activity activity) {
            this.activity = activity;
        }

        public Activity getActivity() {
            return activity;
        }
    }

    public enum JsEngineType {
        STAND_IN
    }

    public static class JsEngine {
        public final JsEngineType type = JsEngineType.STAND_IN;
    }

    public static class Runtime {
        public final ActivityTracker activityTracker = new ActivityTracker();
        public final JsEngine jsEngine = new JsEngine();
    }

    public static class ContainerController {
        public final Runtime runtime = new Runtime();
        public final PageManager pageManager = new PageManager();
        public LaunchReporter launchReporter;
        public long mpStartTime;
        private String appId;

        public String getAppId() {
            return appId;
        }
    }

    public final ContainerController containerController = new ContainerController();
    protected boolean quitBeforeLaunch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String appId = getIntent() == null ? null : getIntent().getStringExtra(EXTRA_APP_ID);
        if (TextUtils.isEmpty(appId)) {
            quitBeforeLaunch = true;
            finish();
            return;
        }
        setContentView(R.layout.hera_activity);
        containerController.appId = appId;
        containerController.mpStartTime = SystemClock.elapsedRealtime();
        containerController.launchReporter = new LaunchReporter();
        EngineManager.getInstance().addEngine(new EngineManager.EngineInfo(appId, MMPProcess.MAIN, false, false));
        MPLaunchListener listener = MMPEnvHelper.getLaunchListener();
        if (listener != null) {
            listener.onFrameworkInitBegin(appId);
            listener.onFrameworkJsLoaded(appId);
            listener.onFrameworkInitEnd(appId);
            listener.onBusinessJsLoaded(appId);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!quitBeforeLaunch) {
            detectCommand();
        }
    }

    /** The engine checks for a command (such as a share password) when the page comes back. */
    public void detectCommand() {
    }

    public synchronized void onPageFirstRender(String pagePath, HashMap<String, Object> extras) {
        MPLaunchListener listener = MMPEnvHelper.getLaunchListener();
        if (listener != null) {
            listener.onFirstRender(containerController.appId, pagePath, extras);
        }
    }

    public void onFirstScreenRender(long timeStamp, String pagePath) {
    }

    public String getAppVersion() {
        return getIntent().getStringExtra("appVersion");
    }

    public Activity getActivity() {
        return this;
    }

    public boolean isTitleBarHidden() {
        return true;
    }
}
