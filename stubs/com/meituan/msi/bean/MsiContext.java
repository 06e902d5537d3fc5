/*
 * Stand-in for the MSI bridge's call context (outside code; the bridge belongs to the
 * mini-program host): the calling page and app, and the reply, which goes to the host's callback.
 */
package com.meituan.msi.bean;

import android.app.Activity;

import com.meituan.msi.api.ErrorCode;

public class MsiContext {
    /** The host's side of a reply. */
    public interface Callback {
        void onSuccess(Object data);

        void onError(int code, String message, ErrorCode errorCode, Object body);
    }

    public static class AppInfo {
        public final String appId;

        public AppInfo(String appId) {
            this.appId = appId;
        }
    }

    public static class Request {
        private final Activity activity;
        private boolean isExtend;

        public Request(Activity activity) {
            this.activity = activity;
        }

        public Activity getActivity() {
            return activity;
        }

        public boolean isExtend() {
            return isExtend;
        }

        public void setIsExtend(boolean isExtend) {
            this.isExtend = isExtend;
        }
    }

    private static final int DEFAULT_ERROR = 500;

    public final Request request;
    private final AppInfo appInfo;
    private final Callback callback;

    public MsiContext(Request request, AppInfo appInfo, Callback callback) {
        this.request = request;
        this.appInfo = appInfo;
        this.callback = callback;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void onSuccess(Object data) {
        callback.onSuccess(data);
    }

    public void onError(String message, ErrorCode errorCode) {
        callback.onError(DEFAULT_ERROR, message, errorCode, null);
    }

    public void onError(int code, String message, ErrorCode errorCode) {
        callback.onError(code, message, errorCode, null);
    }

    public void fail(String message, ErrorCode errorCode) {
        onError(message, errorCode);
    }
}
