/*
 * Stand-in for the URI router's entry (outside code). On first use it loads every generated
 * route table listed under IUriAnnotationInit; a(activity, listener) opens the URI of the
 * activity's intent.
 */
package com.sankuai.waimai.router.common;

import android.app.Activity;
import android.net.Uri;

import com.sankuai.waimai.router.core.e;
import com.sankuai.waimai.router.core.j;

import java.util.ServiceLoader;

public final class b {
    private static i table;

    private b() {
    }

    static synchronized i table() {
        if (table == null) {
            table = new i();
            for (IUriAnnotationInit init : ServiceLoader.load(IUriAnnotationInit.class, b.class.getClassLoader())) {
                init.init(table);
            }
        }
        return table;
    }

    public static void a(Activity activity, e listener) {
        Uri uri = activity.getIntent() == null ? null : activity.getIntent().getData();
        j request = new j(activity, uri == null ? Uri.EMPTY : uri);
        table().open(request, listener);
    }
}
