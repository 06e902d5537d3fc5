/*
 * Checks the mini-program container activity across launch paths. A normal view intent shows a
 * splash, records launch marks and tags, stores the campaign, starts an engine and registers one
 * screen-on receiver. Destroy unregisters that receiver. A launcher start that isn't task root
 * finishes, and a start without appId quits. A share password on the clipboard opens a dialog.
 * First render and first screen are each reported once per launch. Cold-start and reported flags
 * are static, so newProcess resets them before each test.
 */
package com.sankuai.youxuan.mmp.shared;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.view.ViewGroup;

import com.meituan.android.aurora.AuroraTracker;
import com.meituan.grocery.gh.R;
import com.meituan.metrics.MetricsTracker;
import com.meituan.mmp.lib.mp.EngineManager;
import com.meituan.mmp.lib.page.Page;
import com.sankuai.youxuan.YouXuanApplication;
import com.sankuai.youxuan.init.InitManager;
import com.sankuai.youxuan.singleton.AppSingleton;
import com.sankuai.youxuan.splash.SplashView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class MainMPActivityTest {
    /**
     * The shared Robolectric application, used for receivers, permissions, preferences and the
     * clipboard.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** The intent the /mmp route opens the container with. */
    private static Intent open(String query) {
        // Mirrors the /mmp route's intent, with appId and appVersion as extras and the given query
        // on the data URI.
        return new Intent(Intent.ACTION_VIEW, Uri.parse("grocery://www.grocery.com/mmp?" + query))
                .putExtra("appId", "shop").putExtra("appVersion", "2.3.0");
    }

    @Before
    public void newProcess() {
        MainMPActivity.isColdStart = true;
        MainMPActivity.firstRenderReported = false;
        MainMPActivity.firstScreenReported = false;
        YouXuanApplication.homeFpReported = false;
        YouXuanApplication.launchFinished = false;
    }

    private int screenOnReceivers() {
        // Counts the application's registered receivers whose filter includes the screen-on
        // action; a leak would leave this above 0 after destroy.
        return (int) shadowOf(app).getRegisteredReceivers().stream()
                .filter(wrapper -> wrapper.intentFilter.hasAction(Intent.ACTION_SCREEN_ON)).count();
    }

    @Test
    public void containerOpensWithSplashMarksTagsAndReleasesItsReceiver() throws Exception {
        ActivityController<MainMPActivity> controller = Robolectric.buildActivity(MainMPActivity.class, open("appId=shop&utm_campaign=spring")).setup();
        MainMPActivity container = controller.get();
        assertFalse(container.isFinishing());
        ViewGroup decor = (ViewGroup) container.getWindow().getDecorView();
        // The splash view is the last child of the decor view, so it is drawn over the content.
        assertTrue(decor.getChildAt(decor.getChildCount() - 1) instanceof SplashView);
        int icon = ImageIO.read(app.getResources().openRawResource(R.drawable.ic_launcher)).getRGB(24, 24);
        assertNotEquals(app.getColor(R.color.home_color_FFD100), icon);
        // Launch marks from every stage, from init through JS framework load, are recorded by the
        // time setup ends.
        assertTrue(MetricsTracker.getInstance().getMarks().keySet().containsAll(java.util.Arrays.asList(
                "mmp_main_init", "home_create", "home_mmp_create_end", "home_create_end", "home_resume", "framework_js_loaded")));
        // The first launch after newProcess is tagged as a cold start with no ad.
        assertEquals(true, container.containerController.launchReporter.tags.get("isColdStart"));
        assertEquals(false, container.containerController.launchReporter.tags.get("hasAd"));
        assertTrue(container.containerController.launchReporter.tags.containsKey("mpStart"));
        // The utm_campaign query parameter becomes the app-wide campaign info.
        assertEquals("spring", AppSingleton.getInstance().campaignInfo);
        assertEquals("shop", EngineManager.getInstance().getEngines().get(0).appId);
        assertEquals(1, screenOnReceivers());

        // A new intent for the running container replaces the campaign, from spring to autumn.
        controller.newIntent(open("appId=shop&utm_campaign=autumn"));
        assertEquals("autumn", AppSingleton.getInstance().campaignInfo);

        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // Only the granted permission is written to the permission_record preferences; the denied
        // one leaves no key at all.
        container.onRequestPermissionsResult(3, new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        assertTrue(app.getSharedPreferences("permission_record", Context.MODE_PRIVATE).getBoolean(Manifest.permission.READ_PHONE_STATE, false));
        assertFalse(app.getSharedPreferences("permission_record", Context.MODE_PRIVATE).contains(Manifest.permission.CAMERA));

        // After two seconds the splash is removed from the decor view.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertFalse(decor.getChildAt(decor.getChildCount() - 1) instanceof SplashView);
        controller.pause().stop().destroy();
        // Destroy unregisters the screen-on receiver registered during setup.
        assertEquals(0, screenOnReceivers());
        MainMPActivity warm = Robolectric.buildActivity(MainMPActivity.class, open("appId=shop")).setup().get();
        // A second launch in the same process is tagged as not a cold start, because the first
        // launch cleared the static flag.
        assertEquals(false, warm.containerController.launchReporter.tags.get("isColdStart"));
    }

    @Test
    public void launcherStartOnAnotherTaskAndAStartWithoutAppIdQuit() {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).putExtra("appId", "shop");
        ActivityController<MainMPActivity> controller = Robolectric.buildActivity(MainMPActivity.class, launcher);
        // The launcher start is marked as not the task root before setup, so onCreate sees it.
        shadowOf(controller.get()).setIsTaskRoot(false);
        controller.setup();
        assertTrue(controller.get().isFinishing());
        // Finishing on this path registers no screen-on receiver.
        assertEquals(0, screenOnReceivers());
        // An intent without an appId finishes at once.
        assertTrue(Robolectric.buildActivity(MainMPActivity.class, new Intent()).setup().get().isFinishing());
    }

    @Test
    public void sharePasswordOnTheClipboardOpensTheDialog() throws Exception {
        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The clipboard holds a password between two ¥ marks, surrounded by other text.
        clipboard.setPrimaryClip(ClipData.newPlainText("share", "Fresh fruit ¥Ab3dE9F¥ open the app"));
        MainMPActivity container = Robolectric.buildActivity(MainMPActivity.class, open("appId=shop")).setup().get();
        // No dialog is created during setup; detection only happens when detectCommand is called.
        assertNull(container.passwordDialog);

        container.containerController.pageManager.push(new Page("/pages/homePage/index"));
        // The home page is pushed first, so the dialog is shown on the home page.
        container.detectCommand();
        // The loop polls up to 100 times, 20 ms apart, idling the main looper each time. This
        // gives the detection up to about two seconds to post the dialog.
        for (int i = 0; i < 100 && !container.passwordDialog.isShowing(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(container.passwordDialog.isShowing());
        // The password is only the text between the ¥ marks, without the marks or the surrounding
        // words.
        assertEquals("Ab3dE9F", container.passwordDialog.password);
        assertEquals("鲜果集市，便宜有好货", container.passwordDialog.title);
        ((android.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Confirming the dialog empties or clears the clipboard, so the same password is not
        // detected again.
        assertFalse(clipboard.hasPrimaryClip() && clipboard.getPrimaryClip().getItemAt(0).getText().length() > 0);
    }

    @Test
    public void firstRenderAndFirstScreenAreReported() {
        MainMPActivity container = Robolectric.buildActivity(MainMPActivity.class, open("appId=shop")).setup().get();
        HashMap<String, Object> extras = new HashMap<>();
        extras.put("usedRenderCache", true);
        // The first render fills the shared launch info with the app id, the render-cache flag
        // from the extras and a city id of "-1".
        container.onPageFirstRender("/pages/homePage/index", extras);
        HashMap launchInfo = InitManager.getInstance().launchInfo;
        assertNotNull(launchInfo);
        assertEquals("shop", launchInfo.get("app_id"));
        assertEquals(true, launchInfo.get("render_cache"));
        assertEquals("-1", launchInfo.get("city_id"));
        // The first render also adds the launch fp report and the home_fp mark.
        assertTrue(container.containerController.launchReporter.reports.containsKey("mmp.app.youxuan.launch.fp"));
        Long homeFp = MetricsTracker.getInstance().getMarks().get("home_fp");
        assertNotNull(homeFp);
        shadowOf(Looper.getMainLooper()).idle();
        // Idling the looper runs the posted stage update.
        assertTrue(AuroraTracker.getInstance().getStages().contains(2));

        // A first screen 2500 ms after launch time is reported as an fst of 2500, and gaining
        // focus afterwards marks the home finish.
        container.onFirstScreenRender(YouXuanApplication.launchTime + 2500, "/pages/homePage/index");
        container.onWindowFocusChanged(true);
        Long homeFinish = MetricsTracker.getInstance().getMarks().get("app_startup.home_finish");
        assertNotNull(homeFinish);

        // Later renders and focus gains of the same launch report nothing again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        container.onPageFirstRender("/pages/homePage/index", extras);
        container.onFirstScreenRender(YouXuanApplication.launchTime + 9000, "/pages/homePage/index");
        container.onWindowFocusChanged(true);
        // The marks and the fst report keep their first values, so the later 9000 ms screen is
        // ignored.
        assertEquals(homeFp, MetricsTracker.getInstance().getMarks().get("home_fp"));
        assertEquals(Long.valueOf(2500), container.containerController.launchReporter.reports.get("mmp.app.youxuan.launch.fst"));
        assertEquals(homeFinish, MetricsTracker.getInstance().getMarks().get("app_startup.home_finish"));
    }
}
