/*
 * Carries the outcome of one bridge call: callback id, method, numeric status and its text, start
 * and finish times, and the result data. The constructor records the start time and looks up the
 * status text. onResult stores the data, stamps the finish time, and then notifies the
 * OnApiFinishedListener on the Android main thread.
 */
package com.sankuai.titans.protocol.api;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.paladin.b;

import java.util.HashMap;
import java.util.Map;

public final class ApiResponse<T> {
    private final OnApiFinishedListener apiFinishedListener;

    private String callbackId;
    private String method;

    private int status;
    private String statusText;
    private long startTime;
    private long finishedTime;


    /**
     * The data and finishedTime are written on the caller's thread before the main-thread hop, so
     * the listener sees both already set.
     */
    public void onResult(T data) {
        this.data = data;
        finishedTime = System.currentTimeMillis();
        final ApiResponse self = this;
        executeInMainThread(new Runnable() {
            @Override
            public void run() {
                String scheme = "DPApp";
                if (!TextUtils.isEmpty(callbackId)) {
                    int start = callbackId.indexOf("_");
                    int end = callbackId.length();
                    if (start > -1 && ++start < end) {
                        scheme = callbackId.substring(start);
                    }
                }
                String script = "javascript:window.%s && window.%s.callback && window.%s.callback('%s',%s);";
                String script2 = String.format(script, scheme, scheme, scheme, callbackId, new Gson().toJson(this));
                // If no listener was given, nothing is notified.
                if (apiFinishedListener != null) {
                    apiFinishedListener.onFinished(self);
                }
            }
        });
    }

    /**
     * If the caller is already on the main looper, the runnable runs at once, inline. Otherwise it
     * is posted with zero delay and runs later on the main thread. A null runnable is ignored.
     */
    private static void executeInMainThread(Runnable runnable) {
        if (runnable == null) return;
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            new Handler(Looper.getMainLooper()).postDelayed(runnable, 0);
        }
    }

    public static final int OK = 200;
    public static final int BAD_REQUEST = 400;
    public static final int UNAUTHORIZED = 401;
    public static final int FORBIDDEN = 403;
    public static final int NOT_FOUND = 404;
    public static final int METHOD_NOT_ALLOWED = 405;
    public static final int REQUEST_TIME_OUT = 408;
    public static final int PAYLOAD_TOO_LARGE = 413;
    public static final int INTERNAL_ERROR = 500;

    private T data;

    /**
     * Filled once in the static initializer and only read after that.
     */
    private final static Map<Integer, String> statusMap;

    static {
        b.a("27a40cb29df29284c57d5aede7272d79");
        statusMap = new HashMap<>();
        statusMap.put(OK, "OK");
        statusMap.put(BAD_REQUEST, "Bad Request");
        statusMap.put(UNAUTHORIZED, "Unauthorized");
        statusMap.put(FORBIDDEN, "Forbidden");
        statusMap.put(NOT_FOUND, "Not Found");
        statusMap.put(METHOD_NOT_ALLOWED, "Method Not Allowed");
        statusMap.put(REQUEST_TIME_OUT, "Request Time Out");
        statusMap.put(PAYLOAD_TOO_LARGE, "Payload Too Large");
        statusMap.put(INTERNAL_ERROR, "Internal error");
    }

    /**
     * Returns null for any code not in the table. For example, 302 gives null, while 404 gives
     * "Not Found".
     */
    public static String getStatusMessage(int status) {
        return statusMap.get(status);
    }

    public ApiResponse(String callbackId, String method, int status, OnApiFinishedListener apiFinishedListener) {
        this.callbackId = callbackId;
        this.method = method;
        this.status = status;
        // For an unknown status, statusText is null.
        this.statusText = getStatusMessage(status);
        this.startTime = System.currentTimeMillis();
        this.apiFinishedListener = apiFinishedListener;
    }

    public String getCallbackId() {
        return callbackId;
    }

    public String getMethod() {
        return method;
    }

    public long getStartTime() {
        return startTime;
    }

    public long getFinishedTime() {
        return finishedTime;
    }
}
