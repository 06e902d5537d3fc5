/*
 * Implements HttpUtilProvider with empty post, get and cancel methods, so no request is sent and
 * the HttpResponse passed in receives no callback. ModuleProviderImpl and HttpUtil create
 * RenderHttpManager rather than this class.
 */
package com.meituan.mtmap.mtsdk.api.module.http;

import android.net.Uri;

import com.meituan.android.paladin.b;
import com.meituan.mtmap.mtsdk.api.provider.HttpResponse;
import com.meituan.mtmap.mtsdk.api.provider.HttpUtilProvider;

import java.util.Map;

public class HttpUtilProviderImpl implements HttpUtilProvider {

    static {
        b.a("c0b7e2ab110d8398c85f0debe49a4109");
    }

    @Override
    public void post(Uri url, Map<String, Object> head, Map<String, Object> body, HttpResponse httpResponse) {

    }

    @Override
    public void get(Uri url, Map<String, Object> query, Map<String, Object> head, HttpResponse httpResponse) {

    }

    @Override
    public void cancel(HttpResponse httpResponse) {

    }
}
