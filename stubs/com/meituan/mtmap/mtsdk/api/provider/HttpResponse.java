/*
 * The map SDK's HTTP reply callback (outside code), declared with what is called: nothing yet.
 */
package com.meituan.mtmap.mtsdk.api.provider;

public interface HttpResponse {
}
