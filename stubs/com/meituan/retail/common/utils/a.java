/*
 * Stand-in for the retail common UI helpers (outside code): a(context, dp) gives pixels.
 */
package com.meituan.retail.common.utils;

import android.content.Context;

public final class a {
    private a() {
    }

    public static int a(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
