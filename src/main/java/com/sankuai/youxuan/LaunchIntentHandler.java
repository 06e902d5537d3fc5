/*
 * Static hooks for a launch intent. onPreCreate only logs the intent's data URI, while
 * handleIntent reads utm_campaign and stores it in AppSingleton.
 */
package com.sankuai.youxuan;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.sankuai.youxuan.singleton.AppSingleton;
import com.sankuai.youxuan.util.LaunchTracer;

/**
 * What a launch intent of the container carries: its campaign (the utm_campaign parameter of
 * its link) becomes the app's current campaign.
 */
public final class LaunchIntentHandler {
    private LaunchIntentHandler() {
    }

    public static void onPreCreate(Context context, Intent intent, Activity activity) {
        // A null intent is logged as launch null.
        LaunchTracer.trace("LaunchIntentHandler", "launch " + (intent == null ? null : intent.getData()));
    }

    public static void handleIntent(Activity activity, Intent intent) {
        Uri data = intent == null ? null : intent.getData();
        // getQueryParameter throws on opaque URIs such as mailto:x, so those are skipped; a link
        // without the parameter also yields null.
        String campaign = data == null || data.isOpaque() ? null : data.getQueryParameter("utm_campaign");
        // A null campaign keeps the earlier value in place and does not clear it.
        if (campaign != null) {
            AppSingleton.getInstance().campaignInfo = campaign;
        }
    }
}
