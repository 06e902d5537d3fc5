package com.meituan.grocery.gh;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.grocery.gh.account.AccountCallbacks;
import com.meituan.grocery.gh.account.AccountManager;
import com.meituan.grocery.gh.account.RetailAccount;
import com.meituan.grocery.gh.app.init.creator.knb.GHWebActivity;
import com.meituan.grocery.gh.mmp.lib.api.user.CustomLoginActivity;
import com.meituan.grocery.gh.router.RouterActivity;
import com.meituan.grocery.gh.splash.SplashActivity;
import com.meituan.metrics.MetricsTracker;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppStartJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * AccountManager is reached through a static getInstance(), so a sign-in left by one test
     * would send the next test's splash straight to the main page.
     */
    @After
    public void signOut() {
        AccountManager.getInstance().logout();
    }

    /**
     * Uses the manifest's launch intent rather than a bare one, so the splash sees the same intent
     * a launcher tap gives.
     */
    private SplashActivity launchSplash() {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        return Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
    }

    @Test
    public void splashAsksForPermissionsThenSignsInAndOpensTheMainPage() {
        // Confirms Robolectric hosts the flow in the manifest's own application class.
        assertEquals("com.sankuai.youxuan.YouXuanApplication", app.getClass().getName());
        // Fine location is granted up front, and the expected request below leaves it out; with
        // all five granted, the next test sees no request at all.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        SplashActivity splash = launchSplash();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        assertEquals(1, asked.requestCode);
        assertArrayEquals(new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_COARSE_LOCATION}, asked.requestedPermissions);
        // Robolectric records requestPermissions as a start of the system permission action; the
        // null that follows shows the splash opened nothing else while waiting for the answer.
        assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Only phone state is granted, in both the shadow and the result array, and that is enough
        // to move on: the statistics environment gains update_time and, with nobody signed in, the
        // login screen opens.
        splash.onRequestPermissionsResult(1, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED, -1, -1, -1});
        assertTrue(Statistics.getDefaultEnvironment().containsKey("update_time"));
        assertEquals(CustomLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // The sign-in reaches the waiting splash through the account listeners; it then opens the
        // main mini-program URI and finishes itself.
        AccountManager.getInstance().onLoginSuccess(new RetailAccount("amy"));
        Intent main = shadowOf(app).getNextStartedActivity();
        assertEquals(Uri.parse("grocery://www.grocery.com/mmp?appId=YOUR_MMP_APP_ID"), main.getData());
        // The intent carries only a URI, so resolving it shows that the router activity claims the
        // link through its intent filter.
        assertEquals(RouterActivity.class.getName(), app.getPackageManager().resolveActivity(main, 0).activityInfo.name);
        assertTrue(splash.isFinishing());
        // The create, resume and finish marks are expected once the window gains focus.
        splash.onWindowFocusChanged(true);
        assertTrue(MetricsTracker.getInstance().getMarks().keySet().containsAll(java.util.Arrays.asList("splash_create", "splash_resume", "splash_finish")));
    }

    @Test
    public void splashBranchesOnSignInStateCancelAndTaskRoot() {
        // With every permission already granted, the splash asks for none and goes straight to the
        // sign-in check.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        SplashActivity cancelled = launchSplash();
        assertNull(shadowOf(cancelled).getLastRequestedPermission());
        assertEquals(CustomLoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // A cancelled sign-in makes the splash finish without opening anything.
        AccountManager.getInstance().onLoginCanceled();
        assertTrue(cancelled.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());

        AccountManager.getInstance().onLoginSuccess(new RetailAccount("amy"));
        // Drops any start queued by the sign-in just above, so the next assertion sees only what
        // the new splash opens.
        shadowOf(app).clearNextStartedActivities();
        SplashActivity signedIn = launchSplash();
        // Already signed in, the splash skips the login screen and opens the /mmp route at once.
        assertEquals("/mmp", shadowOf(app).getNextStartedActivity().getData().getPath());
        assertTrue(signedIn.isFinishing());

        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        ActivityController<SplashActivity> second = Robolectric.buildActivity(SplashActivity.class, launch);
        // The task-root flag has to be set on the shadow before setup(); a splash that is not the
        // task root finishes and opens nothing.
        shadowOf(second.get()).setIsTaskRoot(false);
        second.setup();
        assertTrue(second.get().isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void signInScreenReportsToAccountManagerListeners() {
        List<String> heard = new ArrayList<>();
        // Records each callback as a tag, so the list at the end shows both which events came and
        // in what order.
        AccountCallbacks.LoginCallback listener = new AccountCallbacks.LoginCallback() {
            public void onLoginSuccess(RetailAccount account) { heard.add("in:" + account.getUserName()); }
            public void onLoginCanceled() { heard.add("cancel"); }
            public void onLogout(RetailAccount account) { heard.add("out"); }
            public void onAccountUpdated() { }
        };
        AccountManager.getInstance().addLoginCallback(listener);
        CustomLoginActivity cancelled = Robolectric.buildActivity(CustomLoginActivity.class).setup().get();
        // Back on the sign-in screen counts as a cancel: listeners hear it and no account is
        // stored.
        cancelled.onBackPressed();
        assertFalse(AccountManager.getInstance().isLoggedIn());

        CustomLoginActivity login = Robolectric.buildActivity(CustomLoginActivity.class).setup().get();
        // The form is reached by position: the name field is child 0 and the submit button child 1
        // of the first content view.
        LinearLayout form = (LinearLayout) ((android.view.ViewGroup) login.findViewById(android.R.id.content)).getChildAt(0);
        ((Button) form.getChildAt(1)).performClick();
        // Submitting an empty name keeps the screen open and reports nothing to listeners.
        assertFalse(login.isFinishing());
        ((EditText) form.getChildAt(0)).setText("amy");
        ((Button) form.getChildAt(1)).performClick();
        assertTrue(login.isFinishing());
        assertTrue(AccountManager.getInstance().isLoggedIn());
        assertEquals("amy", AccountManager.getInstance().getAccount().getUserName());
        AccountManager.getInstance().removeLoginCallback(listener);
        // Only the cancel and the one named sign-in were heard; the empty submit sent nothing.
        assertEquals(java.util.Arrays.asList("cancel", "in:amy"), heard);
    }

    /**
     * Builds the router for a VIEW intent and expects it to finish either way; the result is the
     * screen it started, or null when the link matched no route.
     */
    private Intent route(String uri) {
        ActivityController<RouterActivity> router = Robolectric.buildActivity(RouterActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse(uri))).setup();
        assertTrue(router.get().isFinishing());
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void deepLinksOpenWhatTheRouteTableMapsThemTo() {
        Intent mmp = route("grocery://www.grocery.com/mmp?appId=abc");
        // The appId query parameter is copied into an extra of the same name on the mini-program
        // activity intent.
        assertEquals("com.sankuai.youxuan.mmp.shared.MainMPActivity", mmp.getComponent().getClassName());
        assertEquals("abc", mmp.getStringExtra("appId"));
        assertEquals(SplashActivity.class.getName(), route("grocery://www.grocery.com/splash").getComponent().getClassName());
        // The host matters: the same splash path under any other host opens nothing.
        assertNull(route("grocery://other.host/splash"));
        assertEquals(GHWebActivity.class.getName(), route("grocery://www.grocery.com/web?url=http%3A%2F%2Fa.b").getComponent().getClassName());
        // The url parameter is percent-encoded; the web screen receives it and its WebView loads
        // the decoded address.
        Intent knb = route("grocery://www.grocery.com/knb?url=http%3A%2F%2Fa.b%2Fc");
        assertEquals(GHWebActivity.class.getName(), knb.getComponent().getClassName());
        GHWebActivity web = Robolectric.buildActivity(GHWebActivity.class, knb).setup().get();
        assertEquals("http://a.b/c", shadowOf((android.webkit.WebView) ((android.view.ViewGroup) web.findViewById(android.R.id.content)).getChildAt(0)).getLastLoadedUrl());
        // An unknown path on the right host also starts nothing.
        assertNull(route("grocery://www.grocery.com/nowhere"));
    }
}
