/*
 * The map SDK's HTTP provider interface (outside code) that the app implements.
 */
package com.meituan.mtmap.mtsdk.api.provider;

import android.net.Uri;

import java.util.Map;

public interface HttpUtilProvider {
  void post(Uri url, Map<String, Object> head, Map<String, Object> body, HttpResponse httpResponse);

  void get(Uri url, Map<String, Object> query, Map<String, Object> head, HttpResponse httpResponse);

  void cancel(HttpResponse httpResponse);
}
