/*
 * Stand-in for the URI router's request (outside code): the context a route is opened from and
 * the URI it opens.
 */
package com.sankuai.waimai.router.core;

import android.content.Context;
import android.net.Uri;

public class j {
    private final Context context;
    private final Uri uri;

    public j(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    public Context getContext() {
        return context;
    }

    public Uri getUri() {
        return uri;
    }
}
