/*
 * Boots the app the way a launcher tap would and prints each step. It asks the package manager for
 * the launch intent, loads the named activity class by reflection and drives it through setup
 * under Robolectric. If that activity asked for permissions, every one is answered as denied, so
 * the printout then shows which screen opens next and whether the first activity is finishing. The
 * only check is that a launch intent exists; everything else is reported, not asserted.
 */
package com.meituan.grocery.gh;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/**
 * The README's start command: launches the activity the manifest names as launcher, with the
 * app's real classes, and prints what happened. Robolectric is the host; nothing else is done.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Null when no manifest activity carries the launcher category, which the assertion below
        // turns into a failure.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("the manifest names a launcher", launch);
        System.out.println("application: " + app.getClass().getName());
        System.out.println("launcher: " + launch.getComponent().getClassName());
        @SuppressWarnings("unchecked")
        Class<? extends Activity> launcher = (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() runs create, start, post-create, resume and visible, so a permission request
        // made on first show has already happened by the next line.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(activity).getLastRequestedPermission();
        System.out.println("permissions asked: " + (asked == null ? "none"
                : Arrays.toString(asked.requestedPermissions) + " with request code " + asked.requestCode));
        if (asked != null) {
            int[] denied = new int[asked.requestedPermissions.length];
            // -1 is PackageManager.PERMISSION_DENIED, one entry per requested name; four names
            // give {-1, -1, -1, -1}.
            Arrays.fill(denied, -1);
            activity.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
            System.out.println("answered: all denied");
        }
        // Takes the earliest start still queued on the application shadow; a start with no
        // component, such as a deep link, is printed by its data URI.
        Intent next = shadowOf(app).getNextStartedActivity();
        System.out.println("next screen: " + (next == null ? "none" : next.getComponent() != null
                ? next.getComponent().getClassName() : next.getData()));
        System.out.println("splash finishing: " + activity.isFinishing());
    }
}
