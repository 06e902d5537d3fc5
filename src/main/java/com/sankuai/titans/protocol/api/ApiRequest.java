/*
 * Holds one bridge call: the main URL, the URL, the method name, the callback id and a typed
 * request body, plus the time it was made. METHOD, CALLBACK_ID and ARGS are public key-name
 * constants.
 */
package com.sankuai.titans.protocol.api;

import com.meituan.android.paladin.b;

public class ApiRequest<T> {

    public static final String METHOD = "method";
    private String mainUrl;

    public static final String CALLBACK_ID = "callbackId";
    public static final String ARGS = "args";

    private String url;
    private String method;
    private String callBackId;
    private long clientStartTime;
    T requestBody;

    static {
        b.a("2a2ed754571582b88cb585d73cac8f7d");
    }

    public ApiRequest(String mainUrl, String url, String method, String callBackId, T requestBody) {
        this.mainUrl = mainUrl;
        this.url = url;
        this.method = method;
        this.callBackId = callBackId;
        this.requestBody = requestBody;
        // Set to the wall-clock time in milliseconds when the request object is built, so it marks
        // when the request was made, not when it runs.
        this.clientStartTime = System.currentTimeMillis();
    }

    public String getUrl() {
        return url;
    }

    public String getMethod() {
        return method;
    }

    public String getCallBackId() {
        return callBackId;
    }

    public long getClientStartTime() {
        return clientStartTime;
    }

    public T getRequestBody() {
        return requestBody;
    }
}
