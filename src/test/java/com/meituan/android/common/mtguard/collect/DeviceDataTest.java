/*
 * Robolectric tests for the device-data collectors the app starts and for the helpers they depend
 * on. Most tests drive the real application: they send sticky broadcasts, notify content changes,
 * or play sensor and phone-state events through Robolectric shadows. They then drain the main
 * looper so that queued callbacks run before the collectors' static fields or returned strings are
 * checked. Collector calls that wait for input run on CompletableFuture pool threads while the
 * test thread supplies the event, and every wait has a timeout. Permission-gated helpers are first
 * checked without permission, where they answer err_p, and again after it is granted.
 */
package com.meituan.android.common.mtguard.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.media.ExifInterface;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.meituan.android.common.dfingerprint.collection.utils.LocationUtils;
import com.meituan.android.common.dfingerprint.collection.utils.StringUtils;
import com.meituan.android.common.dfingerprint.collection.workers.DeviceInfoWorker;
import com.meituan.android.common.dfingerprint.store.DfpSharedPref;
import com.meituan.android.common.locate.mtbf.impl.OkHttpUploadStrategy;
import com.meituan.android.common.mtguard.utils.MTGSharedPref;
import com.sankuai.youxuan.YouXuanApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class DeviceDataTest {
    /**
     * The application Robolectric builds for this class; its onCreate has already run before each
     * test, so the collectors it starts are in place.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Builds a battery-changed intent; only the level varies, and the status 2 and temperature 305
     * extras are the same in every test.
     */
    private static Intent battery(int level) {
        return new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_STATUS, 2).putExtra(BatteryManager.EXTRA_TEMPERATURE, 305);
    }

    @Test
    public void theAppStartsTheBatteryCollectorAndTheFirstReadingCountsOne() {
        // The broadcast is sticky, so a receiver registered before or after this call still gets
        // it; the expected "[2,81]" holds the status extra 2 and the level 81.
        app.sendStickyBroadcast(battery(81));
        // Delivery is queued on the paused main looper; without idle, the collector's statics
        // would still hold their old values.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[2,81]", BatteryCollector.sBattery);
        assertEquals("1", BatteryCollector.sBc);
    }

    /** The device as the app starts: the battery is at 80%, and 83% was stored the time before. */
    public static class BatteryAt80 extends YouXuanApplication {
        @Override
        public void onCreate() {
            // The stored level and the sticky broadcast are both in place before super.onCreate,
            // so anything the app registers during start-up sees them at once.
            new DfpSharedPref(this).setLastBattery(83);
            sendStickyBroadcast(battery(80));
            super.onCreate();
        }
    }

    /**
     * Runs with BatteryAt80 as the application, in place of the default one, for this test only.
     */
    @Test
    @Config(application = BatteryAt80.class)
    public void batteryReadingAtStartIsHandledOnceThenEachChange() throws Exception {
        // Drains the start-up delivery of the 80% reading before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
        // The expected "3" and the later "5" equal the level falls from 83 to 80 and from 80 to
        // 75.
        assertEquals("3", BatteryCollector.sBc);
        assertEquals("30.5", BatteryCollector.sT);
        // sBattery_info is JSON text, and its level field must carry the reading taken at
        // start-up.
        assertEquals(80, new JSONObject(BatteryCollector.sBattery_info).getInt("level"));
        // A later sticky broadcast replaces the 80% one and reaches the already-registered
        // receiver as a change.
        app.sendStickyBroadcast(battery(75));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("5", BatteryCollector.sBc);
    }

    @Test
    public void sensorReadingsNamesAndVendors() throws Exception {
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        ShadowSensorManager shadowSensors = shadowOf(sensors);
        Sensor light = ShadowSensor.newInstance(Sensor.TYPE_LIGHT);
        shadowSensors.addSensor(light);
        shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION));
        shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_GYROSCOPE));
        Sensor gravity = ShadowSensor.newInstance(Sensor.TYPE_GRAVITY);
        // A distinctive name lets getGraname be matched exactly.
        shadowOf(gravity).setName("grav-1");
        shadowSensors.addSensor(gravity);
        // Accelerometer and gravity sensors are added too, though only light, orientation and
        // gyroscope appear in the expected summary below.
        shadowSensors.addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        SensorCollector collector = SensorCollector.getInstance(app);
        assertEquals("grav-1", collector.getGraname());

        // The test expects getLightInfo to wait for a reading, so it runs on a pool thread while
        // this thread plays the sensor; push fails if no light listener appears within three
        // seconds.
        CompletableFuture<String> lightInfo = CompletableFuture.supplyAsync(collector::getLightInfo);
        push(shadowSensors, Sensor.TYPE_LIGHT, 42f);
        // The reading comes back as a float array under data, with 42f printed as 42.0; get fails
        // after five seconds if no answer arrives.
        assertTrue(lightInfo.get(5, TimeUnit.SECONDS).contains("\"data\":[42.0]"));

        // Each push waits for a listener of its own type, so each of the three readings is
        // delivered once the collector listens for that type.
        CompletableFuture<String> all = CompletableFuture.supplyAsync(collector::getAllSensorInfo);
        push(shadowSensors, Sensor.TYPE_LIGHT, 7f);
        push(shadowSensors, Sensor.TYPE_ORIENTATION, 90f);
        push(shadowSensors, Sensor.TYPE_GYROSCOPE, 0.5f);
        // Exact text: the keys light, orien and gyro in that order, each holding a one-element
        // array with the reading as a string, such as "7.0".
        assertEquals("{\"light\":[\"7.0\"],\"orien\":[\"90.0\"],\"gyro\":[\"0.5\"]}", all.get(10, TimeUnit.SECONDS));
    }

    /** The device's part: once a listener waits for this sensor type, it gets one reading. */
    private void push(ShadowSensorManager sensors, int type, float value) throws Exception {
        // getDefaultSensor returns the instance added earlier for this type, the same object
        // listeners register with, so hasListener can match it.
        Sensor sensor = ((SensorManager) app.getSystemService(Context.SENSOR_SERVICE)).getDefaultSensor(type);
        // Polls for up to three seconds in ten-millisecond steps, because the collector registers
        // from another thread.
        long deadline = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < deadline) {
            for (android.hardware.SensorEventListener listener : sensors.getListeners()) {
                if (sensors.hasListener(listener, sensor)) {
                    // Called directly on the test thread with a one-value event; only the first
                    // matching listener gets it, and push then returns at once.
                    listener.onSensorChanged(SensorEventBuilder.newBuilder(sensor, new float[]{value}).build());
                    return;
                }
            }
            Thread.sleep(10);
        }
        // If no listener appears before the deadline, the test fails with the sensor type in the
        // message.
        throw new AssertionError("no listener for sensor " + type);
    }

    @Test
    public void phoneSignalArrivesOffTheMainThread() throws Exception {
        TelephonyManager telephony = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        // Runs on a pool thread; the test expects the result only after a signal strength reaches
        // the collector's listener.
        CompletableFuture<String> signal = CompletableFuture.supplyAsync(() -> PhoneCollector.getInstance(app).getSignalStrength());
        // Waits about half a second at most for a phone-state listener, idling the main looper
        // each round so that registration queued there can run; if none appears, the later get
        // times out.
        for (int i = 0; i < 50 && shadowOf(telephony).getListener() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Shadow.newInstanceOf creates a SignalStrength without a real constructor; setting it
        // notifies the registered listener, which completes the future.
        shadowOf(telephony).setSignalStrength(Shadow.newInstanceOf(SignalStrength.class));
        String json = signal.get(5, TimeUnit.SECONDS);
        // The JSON text is the assertion message, so a failure shows what actually came back.
        assertTrue(json, new JSONObject(json).has("gsmSignalStrength"));
    }

    @Test
    public void newImagesInTheMediaStoreAreTimedFromTheAppsStart() {
        // Counts the entries first, because the list is static and earlier tests may already have
        // added to it.
        int before = ScreenCaptureCollector.getTimeList().size();
        // Nothing in this test registers an observer, so the one notified must come from
        // application start-up; the appended 9 makes this a single-image URI under the external
        // images collection.
        app.getContentResolver().notifyChange(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "9"), null);
        // ContentObserver callbacks are posted to the main looper, so idle delivers the change
        // before the size is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(before + 1, ScreenCaptureCollector.getTimeList().size());
    }

    /** The media store's part: one image row pointing at a JPEG file. */
    public static class Images extends ContentProvider {
        /**
         * Static, so the test can set the JPEG path before Robolectric creates the provider.
         */
        static String path;

        public boolean onCreate() { return true; }
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Uses the caller's projection as the column names and adds one fixed row of eight
            // values, so the query must ask for eight columns in the order the row assumes;
            // MatrixCursor rejects a row of any other length.
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{1, "IMG_1.jpg", path, 2048L, 1600000000L, 1600000100L, 4, 3});
            return cursor;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    @Test
    public void photosAreHashedWithTheirExifOnlyWithStoragePermission() throws Exception {
        // Without storage permission, and before any media provider exists, the worker answers
        // err_p.
        assertEquals("err_p", DeviceInfoWorker.photosHash(app));
        File jpeg = new File(app.getCacheDir(), "IMG_1.jpg");
        try (FileOutputStream out = new FileOutputStream(jpeg)) {
            // A real 4×3 JPEG is needed, because ExifInterface writes tags only into a file of a
            // format it supports.
            Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        ExifInterface exif = new ExifInterface(jpeg.getAbsolutePath());
        exif.setAttribute(ExifInterface.TAG_MAKE, "Acme");
        // saveAttributes rewrites the file, so the Make tag is on disk when the worker reads it.
        exif.saveAttributes();
        Images.path = jpeg.getAbsolutePath();
        // Registers Images under the media authority that MediaStore URIs use, so the worker's
        // media queries reach this one-row provider.
        Robolectric.setupContentProvider(Images.class, "media");
        // Granted only after the err_p check above, so both outcomes are covered.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);

        JSONObject photos = new JSONObject(DeviceInfoWorker.photosHash(app));
        assertEquals(1, photos.getInt("number"));
        JSONObject photo = photos.getJSONArray("photoList").getJSONObject(0);
        // The name field is the MD5 of IMG_1.jpg, not the plain name.
        assertEquals(StringUtils.md5("IMG_1.jpg"), photo.getString("name"));
        // String concatenation gives the MD5 input IMG_1.jpg20481600000: the name, then the row's
        // 2048, then 1600000.
        assertEquals(StringUtils.md5("IMG_1.jpg" + 2048 + 1600000), photo.getString("hash"));
        assertEquals("4,3", photo.getString("resolution"));
        // Acme exists only in the file's EXIF, so this shows that the worker opened the path the
        // cursor returned.
        assertEquals("Acme", photo.getString("make"));
    }

    @Test
    public void coordinatesOfTheLastKnownLocation() {
        // There is no location permission yet, so the helper answers err_p.
        assertEquals("err_p", LocationUtils.coordinate(app));
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // With permission but no last known fix, both values are zero; the format is latitude,
        // then longitude, each with ten decimals and joined by a bar, as the
        // 31.2304000000|121.4737000000 below shows.
        assertEquals("0.0000000000|0.0000000000", LocationUtils.coordinate(app));
        Location location = new Location(LocationManager.NETWORK_PROVIDER);
        location.setLatitude(31.2304);
        location.setLongitude(121.4737);
        // Only the network provider gets a fix, and that is enough for the coordinate string.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, location);
        assertEquals("31.2304000000|121.4737000000", LocationUtils.coordinate(app));
    }

    @Test
    public void settingsStoreKeepsTheLastPddTime() {
        // A fresh store answers -1 before any time is written.
        assertEquals(-1L, new MTGSharedPref(app).getLastPDDTime());
        new MTGSharedPref(app).setPDDTime(1234L);
        // A new instance reads 1234, so the value lives in the preferences and not in the object.
        assertEquals(1234L, new MTGSharedPref(app).getLastPDDTime());
    }

    @Test
    public void sessionProviderAnswersItsProcessName() {
        // This test sets up no provider, so the authority must resolve to one the app declares;
        // the answer's processName equals the package name, which is the main process's default
        // name.
        Bundle answer = app.getContentResolver().call(Uri.parse("content://com.meituan.grocery.gh.sessionid"), "getProcessName", null, null);
        assertNotNull(answer);
        assertEquals(app.getPackageName(), answer.getString("processName"));
    }

    @Test
    public void crashUploadCountsOnlyASuccessReply() throws Exception {
        // Try-with-resources shuts the server down even when an assertion fails.
        try (MockWebServer server = new MockWebServer()) {
            // Responses are served in order: a success status, a busy status, and an HTTP 500
            // whose body is the bare word success.
            server.enqueue(new MockResponse().setBody("{\"status\":\"success\"}"));
            server.enqueue(new MockResponse().setBody("{\"status\":\"busy\"}"));
            server.enqueue(new MockResponse().setResponseCode(500).setBody("success"));
            server.start();
            // Points the strategy at the mock server's /crash URL.
            OkHttpUploadStrategy upload = new OkHttpUploadStrategy(new OkHttpClient(), server.url("/crash").toString());
            assertTrue(upload.request(new byte[]{1, 2, 3}).success());
            RecordedRequest request = server.takeRequest();
            assertEquals("POST", request.getMethod());
            // The header says gzipped, but the body is the three bytes as given, so the strategy
            // sends the bytes as passed and only labels them.
            assertEquals("1", request.getHeader("gzipped"));
            assertEquals(3, request.getBody().size());
            // A busy status and a 500 reply both count as failure, the 500 even though its body is
            // the word success.
            assertFalse(upload.request(new byte[]{4}).success());
            assertFalse(upload.request(new byte[]{5}).success());
        }
    }
}
