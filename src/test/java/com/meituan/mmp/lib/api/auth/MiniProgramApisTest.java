/*
 * Covers the app's mini-program hooks: APIs dispatched by name through MMPEnvHelper, the
 * HeraService config, the preload stat report, the location permission group and the canvas paint.
 * API calls answer through an IApiCallback, which Reply records in order so a test can check both
 * the outcome and the payload. Several checks read process-wide state held by AccountManager,
 * AppSingleton, HeraService's config and StatReporter.
 */
package com.meituan.mmp.lib.api.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;

import com.meituan.grocery.gh.account.AccountManager;
import com.meituan.grocery.gh.account.RetailAccount;
import com.meituan.mmp.lib.HeraService;
import com.meituan.mmp.lib.api.Empty;
import com.meituan.mmp.lib.api.canvas.MMPaint;
import com.meituan.mmp.lib.engine.MMPPreloadProxyImpl;
import com.meituan.mmp.lib.engine.StatReporter;
import com.meituan.mmp.lib.executor.MMPExecutors;
import com.meituan.mmp.main.IApiCallback;
import com.meituan.mmp.main.MMPEnvHelper;
import com.sankuai.youxuan.mmp.lib.api.user.LogoutApi;
import com.sankuai.youxuan.singleton.AppSingleton;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class MiniProgramApisTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** The engine's side of a JS call: it records the reply. */
    static class Reply implements IApiCallback {
        /**
         * Success and fail tags in call order; result holds the last success payload and stays
         * null if only failures came.
         */
        final List<String> replies = new ArrayList<>();
        JSONObject result;

        public void onSuccess(JSONObject result) { this.result = result; replies.add("success"); }
        public void onFail(JSONObject error) { replies.add("fail"); }
    }

    @Test
    public void logoutEndsTheSessionAndOtherNamesFail() {
        AccountManager.getInstance().onLoginSuccess(new RetailAccount("amy"));
        Reply reply = new Reply();
        // Logout answers with success even when the flag is false, the same flag that makes
        // getUTMFromKNB fail below.
        MMPEnvHelper.invokeApi("logout", new Empty(), false, reply);
        assertFalse(AccountManager.getInstance().isLoggedIn());
        // Called directly under another API name, the logout handler replies fail, so it acts only
        // as logout.
        new LogoutApi().invoke("login", new Empty(), reply);
        assertEquals(java.util.Arrays.asList("success", "fail"), reply.replies);
    }

    @Test
    public void utmFieldsAnswerOnlyTheAppsOwnMiniPrograms() throws Exception {
        // campaignInfo is a public field on the singleton and comes back as utm_campaign.
        AppSingleton.getInstance().campaignInfo = "spring";
        Reply outsider = new Reply();
        // With the flag false the call fails and no payload is set.
        MMPEnvHelper.invokeApi("getUTMFromKNB", new Empty(), false, outsider);
        assertEquals("fail", outsider.replies.get(0));
        Reply own = new Reply();
        MMPEnvHelper.invokeApi("getUTMFromKNB", new Empty(), true, own);
        assertEquals("youxuan", own.result.getString("utm_source"));
        assertEquals("android", own.result.getString("utm_medium"));
        assertEquals("spring", own.result.getString("utm_campaign"));
    }

    @Test
    public void heraServiceTakesItsConfigFromTheFirstStart() {
        assertFalse(HeraService.getConfig().isDebug());
        // The last argument is the start id. Each start builds a new service, but the config is
        // reached statically: the first start's debug flag sticks, and the second start's false
        // leaves it true.
        Robolectric.buildService(HeraService.class, new Intent().putExtra("debug", true)).create().startCommand(0, 1);
        assertTrue(HeraService.getConfig().isDebug());
        Robolectric.buildService(HeraService.class, new Intent().putExtra("debug", false)).create().startCommand(0, 2);
        assertTrue(HeraService.getConfig().isDebug());
    }

    @Test
    public void preloadHookReportsOffTheCallingThread() throws Exception {
        new MMPPreloadProxyImpl().invoke(app);
        // The report is made off the calling thread, so the test waits on an empty background task
        // before reading it.
        MMPExecutors.Background.submit(() -> { }).get(5, TimeUnit.SECONDS);
        Map<String, Object> report = StatReporter.getPreloads().get(0);
        assertEquals(1, report.get("preload_type"));
        assertEquals("appLaunch", report.get("preload_source"));
        assertEquals("YOUR_APP_ID", report.get("app_id"));
    }

    @Test
    public void locationLevelTextAndGrantsFollowTheChosenLevel() {
        ForegroundAndBackgroundAuthGroup group = new ForegroundAndBackgroundAuthGroup();
        // Foreground allowed with background refused gives the first status text; each level
        // applied after that rewrites both the text and the saved grants.
        group.addAuthItem(new AuthItem("scope.userLocation", true));
        group.addAuthItem(new AuthItem(AuthItem.SCOPE_LOCATION_BACKGROUND, false));
        assertEquals("使用时", group.getStatusText());
        ForegroundAndBackgroundAuthGroup.applyAuthLevel(app, "shop", group, ForegroundAndBackgroundAuthGroup.REQUIRED_BACKGROUND);
        assertEquals("使用时和离开后", group.getStatusText());
        // Grants are stored in a file named mmp_auth_ plus the app id, which is mmp_auth_shop
        // here.
        assertTrue(app.getSharedPreferences("mmp_auth_shop", Context.MODE_PRIVATE).getBoolean(AuthItem.SCOPE_LOCATION_BACKGROUND, false));
        ForegroundAndBackgroundAuthGroup.applyAuthLevel(app, "shop", group, ForegroundAndBackgroundAuthGroup.REQUIRED_NONE);
        assertEquals("不允许", group.getStatusText());
        // The read defaults to true, so a false can only come from a stored refusal.
        assertFalse(app.getSharedPreferences("mmp_auth_shop", Context.MODE_PRIVATE).getBoolean("scope.userLocation", true));
    }

    @Test
    public void canvasPaintScalesAlphaCopiesAndResets() {
        MMPaint paint = new MMPaint();
        paint.setColor(Color.argb(200, 10, 20, 30));
        paint.setAlphaFactor(0.5f);
        // Alpha is scaled when the factor is set: 200 × 0.5 gives 100, while the RGB channels stay
        // 10, 20, 30.
        assertEquals(100, Color.alpha(paint.getColor()));
        assertEquals(Color.rgb(10, 20, 30), paint.getColor() | 0xff000000);
        paint.setTextSize(24f);
        paint.padding = MMPaint.PaintPadding.TOP;
        paint.setFontFamily("serif");
        // The family name is turned into a typeface, so serif no longer equals the default.
        assertNotSame(Typeface.DEFAULT, paint.getTypeface());
        MMPaint copy = paint.copy();
        assertNotSame(paint, copy);
        copy.setAlphaFactor(1f);
        // The copy starts from the already scaled color, so setting its factor to 1 leaves alpha
        // at 100 rather than restoring 200.
        assertEquals(paint.getColor(), copy.getColor());
        assertEquals(24f, copy.getTextSize(), 0f);
        assertEquals(MMPaint.PaintPadding.TOP, copy.padding);
        paint.reset();
        assertEquals(MMPaint.PaintPadding.NORMAL, paint.padding);
    }
}
