package com.meituan.grocery.gh.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens one of the app's URIs through the router: the VIEW intent reaches RouterActivity.
 */
public final class ActivityNavigator {
    private ActivityNavigator() {
    }

    public static void open(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
    }
}
