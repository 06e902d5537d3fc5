/*
 * Stand-in for the MSI bridge's call context (outside code; the bridge belongs to the
 * mini-program host): the calling page and app, and the reply, which goes to the host's callback.
 * A call is answered once: only its first reply is handed on, later ones are dropped.
 */
package com.meituan.msi.bean;

import android.app.Activity;

import com.meituan.msi.api.ErrorCode;
import com.meituan.msi.constants.ErrorTips;

import java.util.concurrent.atomic.AtomicBoolean;

public class MsiContext {
    /** The host's side of a reply. */
    public interface Callback {
        void onSuccess(Object data);

        void onError(int code, String message, ErrorCode errorCode, Object body);
    }

    /** Where the events an API emits go: to the mini program, by event name. */
    public interface EventDispatcher {
        void dispatch(String eventName, Object data);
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
    private final EventDispatcher eventDispatcher;
    private final AtomicBoolean replied = new AtomicBoolean();

    public MsiContext(Request request, AppInfo appInfo, Callback callback) {
        this(request, appInfo, callback, null);
    }

    public MsiContext(Request request, AppInfo appInfo, Callback callback, EventDispatcher eventDispatcher) {
        this.request = request;
        this.appInfo = appInfo;
        this.callback = callback;
        this.eventDispatcher = eventDispatcher;
    }

    public EventDispatcher getEventDispatcher() {
        return eventDispatcher;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void onSuccess(Object data) {
        if (replied.compareAndSet(false, true)) {
            callback.onSuccess(data);
        }
    }

    private void error(int code, String message, ErrorCode errorCode, Object body) {
        if (replied.compareAndSet(false, true)) {
            callback.onError(code, message, errorCode, body);
        }
    }

    public void onError(String message, ErrorCode errorCode) {
        error(DEFAULT_ERROR, message, errorCode, null);
    }

    public void onError(int code, String message, ErrorCode errorCode) {
        error(code, message, errorCode, null);
    }

    public void onError(int code, String message, Object body) {
        error(code, message, null, body);
    }

    public void onErrorTips(ErrorTips tips) {
        error(tips.errorCode, tips.errorMsg, null, null);
    }

    public void onFail(int code, String message) {
        error(code, message, null, null);
    }

    public void fail(String message, ErrorCode errorCode) {
        onError(message, errorCode);
    }
}
