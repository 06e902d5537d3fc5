/*
 * Stand-in for the mini-program engine's service API base (outside code; the engine is not
 * rebuilt): the engine asks it for its API and event names and the scopes a call needs, invokes
 * it with the call's JSON, and hears the events it sends through its event listener.
 */
package com.meituan.mmp.lib.api;

import android.content.Context;

import com.meituan.mmp.main.IApiCallback;
import com.meituan.mmp.main.MMPEnvHelper;

import org.json.JSONObject;

public abstract class ServiceApi {
    /** The key of the calling mini program's token in a call's JSON. */
    public static final String TOKEN = "__token";

    public interface EventListener {
        void onEvent(String event, String data, int code);
    }

    private volatile EventListener eventListener;

    public abstract String[] getScopes(String apiName, JSONObject params);

    public abstract String[] getApiNames();

    public abstract String[] getEventApiNames();

    public abstract void invoke(String apiName, JSONObject params, IApiCallback callback);

    public abstract void release();

    public void setEventListener(EventListener listener) {
        eventListener = listener;
    }

    public String getToken(JSONObject params) {
        return params == null ? "" : params.optString(TOKEN);
    }

    public Context getContext() {
        return MMPEnvHelper.getContext();
    }

    public void sendEvent(String event, String data, int code) {
        EventListener listener = eventListener;
        if (listener != null) {
            listener.onEvent(event, data, code);
        }
    }
}
