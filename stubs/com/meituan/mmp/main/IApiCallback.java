/*
 * Stand-in for the mini-program engine's API callback (outside code): the reply to a JS call.
 */
package com.meituan.mmp.main;

import org.json.JSONObject;

public interface IApiCallback {
    void onSuccess(JSONObject result);

    void onFail(JSONObject error);
}
