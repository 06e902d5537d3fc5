package com.meituan.grocery.gh.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

/**
 * What every screen of the app sets up first: the app's screens are portrait.
 */
public final class ActivityInitializer {
    private ActivityInitializer() {
    }

    public static void init(Activity activity) {
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }
}
