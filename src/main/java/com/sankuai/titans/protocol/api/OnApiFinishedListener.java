/*
 * Callback that ApiResponse.onResult calls on the main thread once the result is set.
 */
package com.sankuai.titans.protocol.api;

public interface OnApiFinishedListener {
    void onFinished(ApiResponse response);
}
