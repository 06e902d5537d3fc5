/*
 * Keeps only the application context, never the context passed in, so handing it an activity does
 * not hold that activity; destroy drops the reference.
 */
package com.sankuai.youxuan.update;

import android.content.Context;

/**
 * The container's app-update check; it holds the application context until destroyed.
 */
public class UpdateChecker {
    private Context context;

    public UpdateChecker(Context context) {
        this.context = context.getApplicationContext();
    }

    public void destroy() {
        context = null;
    }
}
