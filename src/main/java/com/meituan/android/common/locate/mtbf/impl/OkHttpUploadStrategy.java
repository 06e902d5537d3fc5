/*
 * Posts a byte payload to a fixed URL through a caller-supplied OkHttpClient and reports the
 * outcome as an OkHttpResponse. request builds an octet-stream POST with a "gzipped: 1" header,
 * lets LocationUtils add user info to the builder, then runs the call synchronously on the calling
 * thread. The result starts unsuccessful and is marked successful when the body of a successful
 * HTTP response contains "success"; the body text is kept for getResp.
 */
package com.meituan.android.common.locate.mtbf.impl;

import com.meituan.android.common.locate.mtbf.spec.NetworkStrategy;
import com.meituan.android.common.locate.util.LocationUtils;
import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.android.paladin.b;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class OkHttpUploadStrategy implements NetworkStrategy<byte[], OkHttpUploadStrategy.OkHttpResponse> {
    static {
        b.a("246db10338f3c7c8c7be824ee2cf279a");
    }

    /**
     * Matched with contains, so the word anywhere in the body counts, for example
     * {"status":"success"}.
     */
    private static final String TAG_RESPONSE = "success";

    private String mUrl;

    private OkHttpClient mHttpClient;

    public OkHttpUploadStrategy(OkHttpClient httpClient, String url) {
        this.mHttpClient = httpClient;
        this.mUrl = url;
    }

    /**
     * Blocks the calling thread until the server answers or the call fails.
     */
    @Override
    public OkHttpResponse request(byte[] data) {
        OkHttpResponse okHttpResponse = new OkHttpResponse();

        Response resp = null;
        try {
            MediaType octetStream = MediaType.parse("application/octet-stream");
            Request.Builder builder = new Request.Builder().url(mUrl)
                    .post(RequestBody.create(octetStream, data)).addHeader("gzipped", "1");

            builder = LocationUtils.addUserInfoInRequestBuilder(builder);

            resp = mHttpClient.newCall(builder.build()).execute();
        } catch (Throwable t) {
            LogUtils.log(t);
            okHttpResponse.setState(false);
            return okHttpResponse;
        }

        // With no response, or when resp.isSuccessful() is false, the default unsuccessful state is
        // returned without reading the body; the response is closed.
        if (null == resp || !resp.isSuccessful()) {
            // 不解析，不报警
            if (resp != null) {
                resp.close();
            }
            return okHttpResponse;
        }

        try {
            // string() reads the whole body into memory and closes it, so this path needs no
            // separate close.
            String responseBody = resp.body().string();
            okHttpResponse.setResp(responseBody);
            if (responseBody != null && responseBody.contains(TAG_RESPONSE)) {
                LogUtils.d("CrashReporter report success");
                okHttpResponse.setState(true);
            }
        } catch (Throwable t) {
            LogUtils.log(t);
            okHttpResponse.setState(true);
        }
        return okHttpResponse;
    }

    /**
     * Fields are private and set only by request through the private setters, so callers can read
     * the result but not change it.
     */
    public static class OkHttpResponse implements NetworkResponse {

        /**
         * Defaults to false, so any path that never calls setState reports failure.
         */
        private boolean mState = false;
        private String mRespStream;

        private void setState(boolean state) {
            this.mState = state;
        }

        private void setResp(String responseStream) {
            this.mRespStream = responseStream;
        }

        public String getResp() {
            return mRespStream;
        }

        @Override
        public boolean success() {
            return mState;
        }
    }
}
