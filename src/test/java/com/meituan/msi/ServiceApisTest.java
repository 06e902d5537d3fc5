/*
 * Tests three service APIs under Robolectric: adding a pinned shortcut, the two city APIs that
 * hand work to a host extension, and reading the cached location. Each call gets an MsiContext
 * built by context() around a page, the app id app1 and the shared Replies recorder, so tests
 * check the order of the successes and ErrorCodes an API sent. Shortcut pinning finishes later, so
 * pin() pumps the main looper until a new reply lands. The city tests register extensions in the
 * static MsiRegistry, which unregister() clears after each test.
 */
package com.meituan.msi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.meituan.msi.api.ErrorCode;
import com.meituan.msi.api.city.GetCityByIdApi;
import com.meituan.msi.api.city.GetCityByIdParam;
import com.meituan.msi.api.city.GetCityByIdResponse;
import com.meituan.msi.api.city.HostCityCheck;
import com.meituan.msi.api.city.HostPickCheck;
import com.meituan.msi.api.city.PickCityApi;
import com.meituan.msi.api.city.PickCityParam;
import com.meituan.msi.api.city.PickCityResponse;
import com.meituan.msi.api.shortcut.PinShortcutApi;
import com.meituan.msi.api.shortcut.PinShortcutParams;
import com.meituan.msi.api.shortcut.ShortcutDialog;
import com.meituan.msi.bean.MsiContext;
import com.meituan.msi.extend.AsyncExtend;
import com.meituan.msi.extend.SyncExtend;
import com.meituan.msi.location.api.GetCacheLocation;
import com.meituan.msi.location.api.GetCacheLocationParam;
import com.meituan.msi.location.api.GetCacheLocationResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ServiceApisTest {
    /** The host's side of the calls: it records every reply. */
    static class Replies implements MsiContext.Callback {
        /**
         * The three lists fill in call order. errors and codes always grow together, so index i in
         * both is the same failure.
         */
        final List<Object> successes = new ArrayList<>();
        final List<String> errors = new ArrayList<>();
        final List<ErrorCode> codes = new ArrayList<>();

        public void onSuccess(Object data) { successes.add(data); }
        public void onError(int code, String message, ErrorCode errorCode, Object body) {
            errors.add(code + " " + message);
            codes.add(errorCode);
        }
    }

    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final Replies replies = new Replies();

    private MsiContext context(Activity page) {
        // page may be null or a finished activity, which the tests use to reach the no-page
        // checks.
        return new MsiContext(new MsiContext.Request(page), new MsiContext.AppInfo("app1"), replies);
    }

    @After
    public void unregister() {
        // The registry is static, so an extension left by one test would change the replies
        // another test sees.
        MsiRegistry.unregister("getCityById");
        MsiRegistry.unregister("pickCity");
    }

    private PinShortcutParams params(String key, String protocol, String picUrl) {
        PinShortcutParams params = new PinShortcutParams();
        params.name = "Fresh";
        params.key = key;
        params.protocol = protocol;
        params.picUrl = picUrl;
        return params;
    }

    private void pin(PinShortcutParams params) throws Exception {
        // Counts the replies so far; the loop waits until that total grows.
        int before = replies.successes.size() + replies.errors.size();
        new PinShortcutApi().addPinShortcut(params, context(activity));
        // Up to 250 rounds of a 20 ms sleep, a GC and 50 ms of main-looper time. The loop ends
        // quietly if nothing arrives, leaving the assertions that follow to fail.
        for (int i = 0; i < 250 && replies.successes.size() + replies.errors.size() == before; i++) {
            Thread.sleep(20);
            System.gc();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    @Test
    public void addPinShortcutPinsOnceAfterItsChecks() throws Exception {
        File icon = new File(activity.getCacheDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        String picUrl = "file://" + icon.getAbsolutePath();
        pin(params("fresh", "grocery://www.grocery.com/web?url=http%3A%2F%2Fa.b", picUrl));
        // The error list is the assertion message, so a failed pin shows why.
        assertEquals(replies.errors.toString(), 1, replies.successes.size());
        ShortcutManager shortcuts = activity.getSystemService(ShortcutManager.class);
        ShortcutInfo pinned = shortcuts.getPinnedShortcuts().get(0);
        // The shortcut id is the params key, and a plain scheme protocol becomes an ACTION_VIEW
        // intent.
        assertEquals("fresh", pinned.getId());
        assertEquals(Intent.ACTION_VIEW, pinned.getIntent().getAction());
        ShortcutDialog hint = (ShortcutDialog) ShadowDialog.getLatestDialog();
        assertEquals("已尝试添加到桌面", hint.titleView.getText().toString());
        // The default hint dialog has only a positive button, and clicking it dismisses the
        // dialog.
        assertEquals(android.view.View.GONE, hint.negativeButton.getVisibility());
        hint.positiveButton.performClick();
        assertTrue(!hint.isShowing());

        // Pinning the key fresh a second time fails with ErrorCode(1,5), the first error of this
        // test.
        pin(params("fresh", "grocery://www.grocery.com/web", picUrl));
        assertEquals(new ErrorCode(1, 5), replies.codes.get(0));

        PinShortcutParams mmp = params("mmp", "shop-app", picUrl);
        // With action scope.mmpAppId, protocol is taken as an app id, so the shortcut opens
        // RouterCenterActivity with appId shop-app and scene 1023.
        mmp.action = "scope.mmpAppId";
        mmp.useCustomDialog = true;
        // With useCustomDialog the API shows no hint of its own, so the latest dialog must be the
        // same object as before.
        Dialog before = ShadowDialog.getLatestDialog();
        pin(mmp);
        assertEquals(2, replies.successes.size());
        assertTrue(before == ShadowDialog.getLatestDialog());
        Intent router = shortcuts.getPinnedShortcuts().stream().filter(info -> info.getId().equals("mmp")).findFirst().get().getIntent();
        assertEquals("com.meituan.mmp.lib.RouterCenterActivity", router.getComponent().getClassName());
        assertEquals("shop-app", router.getStringExtra("appId"));
        assertEquals(1023, router.getIntExtra("scene", 0));
    }

    @Test
    public void addPinShortcutAnswersEachCheckWithItsCode() throws Exception {
        // These three checks reply at once, so no pin() wait is needed. They cover null params, a
        // null protocol and a null page, giving (1,1), (1,2) and (2,1).
        new PinShortcutApi().addPinShortcut(null, context(activity));
        new PinShortcutApi().addPinShortcut(params("k", null, "file:///x.png"), context(activity));
        new PinShortcutApi().addPinShortcut(params("k", "grocery://www.grocery.com/web", "file:///x.png"), context(null));
        assertEquals(new ErrorCode(1, 1), replies.codes.get(0));
        assertEquals(new ErrorCode(1, 2), replies.codes.get(1));
        assertEquals(new ErrorCode(2, 1), replies.codes.get(2));

        // A missing icon file is found only after the asynchronous load, giving (2,3).
        pin(params("k", "grocery://www.grocery.com/web", "file:///no/such.png"));
        assertEquals(new ErrorCode(2, 3), replies.codes.get(3));

        File icon = new File(activity.getCacheDir(), "icon2.png");
        try (FileOutputStream out = new FileOutputStream(icon)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        pin(params("k", "nowhere://x", "file://" + icon.getAbsolutePath()));
        assertEquals("500 query intent fail", replies.errors.get(4));
        assertEquals(new ErrorCode(2, 103), replies.codes.get(4));
        PinShortcutParams custom = params("k", "nowhere://x", "file://" + icon.getAbsolutePath());
        // Naming customSchemeActivity lets the same unresolved scheme succeed, the only success of
        // this test.
        custom.customSchemeActivity = "com.meituan.grocery.gh.router.RouterActivity";
        custom.useCustomDialog = true;
        pin(custom);
        assertEquals(1, replies.successes.size());
    }

    /**
     * A synchronous host extension that both reports through context.onSuccess and returns the
     * response. getCityById still yields one success, not two, as the indexes below show.
     */
    static class SyncCity implements HostCityCheck, SyncExtend<GetCityByIdParam, GetCityByIdResponse> {
        public GetCityByIdResponse invoke(MsiContext context, GetCityByIdParam param) {
            GetCityByIdResponse response = new GetCityByIdResponse();
            response.cityId = param.cityId;
            response.cityName = "Shanghai";
            context.onSuccess(response);
            return response;
        }
    }

    /**
     * An asynchronous host extension that reports only through the context.
     */
    static class AsyncPick implements HostPickCheck, AsyncExtend<PickCityParam, PickCityResponse> {
        public void invoke(MsiContext context, PickCityParam param) {
            PickCityResponse response = new PickCityResponse();
            response.cityName = "Beijing";
            context.onSuccess(response);
        }
    }

    @Test
    public void cityApisRunTheHostExtensionOfTheRightType() {
        // With nothing registered, getCityById answers 500 with (2,29001) and pickCity answers
        // (2,4).
        new GetCityByIdApi().getCityById(new GetCityByIdParam(), context(activity));
        new PickCityApi().pickCity(new PickCityParam(), context(activity));
        assertEquals("500 宿主尚未支持", replies.errors.get(0));
        assertEquals(new ErrorCode(2, 29001), replies.codes.get(0));
        assertEquals(new ErrorCode(2, 4), replies.codes.get(1));

        MsiRegistry.register("pickCity", new SyncCity());
        // pickCity refuses an extension of the synchronous kind with (2,9986).
        new PickCityApi().pickCity(new PickCityParam(), context(activity));
        assertEquals(new ErrorCode(2, 9986), replies.codes.get(2));

        MsiRegistry.register("getCityById", new SyncCity());
        GetCityByIdParam byId = new GetCityByIdParam();
        byId.cityId = 10;
        MsiContext cityContext = context(activity);
        new GetCityByIdApi().getCityById(byId, cityContext);
        assertEquals("Shanghai", ((GetCityByIdResponse) replies.successes.get(0)).cityName);
        // The request is marked as served by an extension.
        assertTrue(cityContext.request.isExtend());

        MsiRegistry.register("pickCity", new AsyncPick());
        new PickCityApi().pickCity(new PickCityParam(), context(activity));
        assertEquals("Beijing", ((PickCityResponse) replies.successes.get(1)).cityName);
        // Only the three failures above were recorded; both later calls succeeded.
        assertEquals(3, replies.errors.size());
    }

    @Test
    public void cacheLocationIsConvertedOrFailsWithoutAPage() {
        GetCacheLocationParam param = new GetCacheLocationParam();
        param.type = "gcj02";
        // A null page and a finishing activity both fail with (2,58999).
        new GetCacheLocation().getCacheLocation(param, context(null));
        Activity finishing = Robolectric.buildActivity(Activity.class).setup().get();
        finishing.finish();
        new GetCacheLocation().getCacheLocation(param, context(finishing));
        assertEquals(new ErrorCode(2, 58999), replies.codes.get(0));
        assertEquals(new ErrorCode(2, 58999), replies.codes.get(1));

        // With no last known fix, the call returns latitude 0.0 without an error, as the final
        // count of two codes shows.
        assertEquals(0.0, new GetCacheLocation().getCacheLocation(param, context(activity)).latitude, 0.0);

        Location gps = new Location(LocationManager.GPS_PROVIDER);
        gps.setLatitude(31.2304);
        gps.setLongitude(121.4737);
        shadowOf((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.GPS_PROVIDER, gps);
        GetCacheLocationResponse converted = new GetCacheLocation().getCacheLocation(param, context(activity));
        // gcj02 shifts the fix: latitude 31.2304 drops to about 31.2284 and longitude 121.4737
        // rises to about 121.4781, within 0.0005.
        assertEquals(31.2284, converted.latitude, 0.0005);
        assertEquals(121.4781, converted.longitude, 0.0005);
        // wgs84 returns the fix as is, and a null param does the same.
        param.type = "wgs84";
        assertEquals(31.2304, new GetCacheLocation().getCacheLocation(param, context(activity)).latitude, 0.0);
        assertEquals(31.2304, new GetCacheLocation().getCacheLocation(null, context(activity)).latitude, 0.0);
        assertEquals(2, replies.codes.size());
    }
}
