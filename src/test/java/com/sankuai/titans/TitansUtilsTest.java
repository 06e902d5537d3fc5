/*
 * Checks several utility classes. WeakQuoteUtils keeps one cached instance per owner and class
 * until clearCache. ReflectUtils builds objects by class name and constructor arguments.
 * JsonUtils' exclude Gson writes only @Expose fields. AppUtils answers package, version,
 * activity-liveness and permission questions from the app's context. Because the cache is static,
 * the first test clears it on entry and again before checking that instances are rebuilt.
 */
package com.sankuai.titans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;

import com.google.gson.annotations.Expose;
import com.sankuai.titans.utils.AppUtils;
import com.sankuai.titans.utils.JsonUtils;
import com.sankuai.titans.utils.ReflectUtils;
import com.sankuai.titans.utils.WeakQuoteUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class TitansUtilsTest {
    /**
     * Public with a public (int, String) constructor, so it can be built reflectively from an
     * argument list.
     */
    public static class Counter {
        public final int start;
        public final String name;

        public Counter(int start, String name) {
            this.start = start;
            this.name = name;
        }
    }

    static class Exposed {
        @Expose
        String shown = "s";
        String hidden = "h";
    }

    @Test
    public void perOwnerInstancesAndReflectionBuildOncePerKey() {
        // The cache is static, so it is cleared first to stop instances from other tests leaking
        // in.
        WeakQuoteUtils.clearCache();
        Object owner = new Object();
        StringBuilder made = WeakQuoteUtils.from(owner, StringBuilder.class, StringBuilder::new);
        // The same owner and class give back the cached instance, so the second supplier is never
        // used.
        assertSame(made, WeakQuoteUtils.from(owner, StringBuilder.class, StringBuilder::new));
        // A different class under the same owner gets its own instance and does not replace the
        // cached StringBuilder.
        Counter ownersCounter = WeakQuoteUtils.from(owner, Counter.class, 5, "o");
        assertEquals(5, ownersCounter.start);
        assertSame(made, WeakQuoteUtils.from(owner, StringBuilder.class, StringBuilder::new));
        Object other = new Object();
        Counter counter = WeakQuoteUtils.from(other, Counter.class, 3, "c");
        assertEquals(3, counter.start);
        // Later arguments are ignored once an instance is cached; 4 and "d" still return the
        // counter built with 3.
        assertSame(counter, WeakQuoteUtils.from(other, Counter.class, 4, "d"));
        WeakQuoteUtils.clearCache();
        // After clearCache the next call builds a new instance.
        assertNotSame(made, WeakQuoteUtils.from(owner, StringBuilder.class, StringBuilder::new));

        // The class is located by name through the given loader, and its constructor is called
        // with 9 and "n".
        Counter built = ReflectUtils.createInstance(getClass().getClassLoader(), Counter.class.getName(), 9, "n");
        assertEquals(9, built.start);
        assertEquals("{\"shown\":\"s\"}", JsonUtils.getExcludeGson().toJson(new Exposed()));
    }

    @Test
    public void appChecksReadThePackageActivityAndPermissions() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals(app.getPackageName(), AppUtils.getPackageName(app));
        // A null context gives an empty string rather than an exception.
        assertEquals("", AppUtils.getPackageName(null));
        assertEquals("1.0", AppUtils.getVersionName(app));
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        assertTrue(AppUtils.isActivityAlive(controller.get()));
        controller.get().finish();
        // A finished activity no longer counts as alive, even before it is destroyed.
        assertFalse(AppUtils.isActivityAlive(controller.get()));
        // The permission reads as missing until the shadow application grants it.
        assertFalse(AppUtils.hasPermission(app, Manifest.permission.CAMERA));
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(AppUtils.hasPermission(app, Manifest.permission.CAMERA));
        // The list form passes when every listed permission is granted.
        assertTrue(AppUtils.hasPermissions(app, Arrays.asList(Manifest.permission.CAMERA)));

        PackageInfo xposed = new PackageInfo();
        xposed.packageName = "de.robv.android.xposed.installer";
        // Two extra packages are installed in the shadow package manager so that the detection
        // call sees them among the installed apps.
        shadowOf(app.getPackageManager()).installPackage(xposed);
        PackageInfo hook = new PackageInfo();
        hook.packageName = "com.doubee.ig";
        shadowOf(app.getPackageManager()).installPackage(hook);
        // The detection result is compared as the exact encoded string, including its trailing
        // newline.
        assertEquals("CQ==\n", com.meituan.android.common.dfingerprint.collection.utils.AppUtils.detection(app));
    }
}
