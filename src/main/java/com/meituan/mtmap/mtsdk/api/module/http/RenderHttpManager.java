/*
 * Performs GET requests over Retrofit, using an OkHttp client that logs each request URL. get
 * splits the URI into a base and a relative part, rebuilds the Retrofit service when the base
 * changes, records the call in pendingCalls under its HttpResponse, and enqueues it. The
 * asynchronous callback copies the headers, reads the body into bytes, reports through the
 * HttpResponse and drops the pending entry. cancel uses that same map to find and abort an
 * in-flight call.
 */
package com.meituan.mtmap.mtsdk.api.module.http;

import android.net.Uri;
import android.text.TextUtils;

import com.meituan.android.paladin.b;
import com.meituan.metrics.traffic.reflection.c;
import com.meituan.mtmap.mtsdk.api.provider.HttpResponse;
import com.meituan.mtmap.mtsdk.api.provider.HttpUtilProvider;
import com.meituan.mtmap.mtsdk.core.utils.LogUtil;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Callback;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.okhttp3.OkHttp3CallFactory;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;

public class RenderHttpManager implements HttpUtilProvider {

    /**
     * This is only the starting base. get replaces it whenever a request uses a different scheme
     * and authority.
     */
    private String baseUrl = "https://api-map.example";

    private RenderService renderService;
    private Retrofit retrofit;

    /**
     * prepare for cancel
     */
    private final Map<HttpResponse, Call> pendingCalls = new HashMap<>();

    static {
        b.a("42f226bece036510965ec3b7c6e3168a");
    }

    public RenderHttpManager() {
        initRetrofit(baseUrl);
    }

    /**
     * Stores the base and builds a new Retrofit and a new RenderService from it, so renderService
     * always matches the current baseUrl.
     */
    private void initRetrofit(String url) {
        this.baseUrl = url;
        retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .callFactory(createCallFactory())
                .build();
        renderService = retrofit.create(RenderService.class);
    }

    private RawCall.Factory createCallFactory() {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        c.a(builder);
        // The interceptor logs the full request URL at debug level and passes the request on
        // unchanged.
        return OkHttp3CallFactory.create(builder.addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Interceptor.Chain chain) throws IOException {
                Request request = chain.request();
                LogUtil.debug(request.url().toString());
                return chain.proceed(request);
            }
        }).build());
    }

    @Override
    public void post(Uri url, Map<String, Object> head, Map<String, Object> body, HttpResponse httpResponse) {

    }

    @Override
    public synchronized void get(Uri uri, Map<String, Object> head, Map<String, Object> query, HttpResponse httpResponse) {
        // baseUrl is the scheme, "://" and the encoded authority, port included. partUrl is the
        // rest of the URI string, meaning the path and query, and is resolved against that base.
        String baseUrl = uri.getScheme() + "://" +  uri.getEncodedAuthority();
        String partUrl = uri.toString().replaceFirst(baseUrl, "");
        // A different host rebuilds Retrofit and the service. Alternating between two hosts
        // therefore rebuilds on every call; calls are serialized so each uses its own host.
        if (!TextUtils.equals(baseUrl, this.baseUrl)) {
            initRetrofit(baseUrl);
        }
        // If the service returns null, nothing is recorded or enqueued, and the HttpResponse gets
        // no callback.
        Call<ResponseBody> retrofitCall = renderService.get(partUrl, head, query);
        if (retrofitCall != null) {
            // The call is recorded before it is enqueued, so cancel can reach it as soon as get
            // returns, and a fast callback finds the entry to remove. Reusing one HttpResponse for
            // a second request overwrites the first entry.
            synchronized (pendingCalls) {
                pendingCalls.put(httpResponse, retrofitCall);
            }
            enqueueCall(retrofitCall, httpResponse);
        }
    }

    private void enqueueCall(Call<ResponseBody> call, final HttpResponse httpResponse) {
        call.enqueue(new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                // Headers go into the map by name, so for a repeated header name only the last
                // value is kept.
                List<Header> headerList = response.headers();
                Map<String, Object> headers = new HashMap<>();
                StringBuilder headBuilder = new StringBuilder();
                for(Header header:headerList){
                    headBuilder.append(String.format("%s: %s\n", header.getName(), header.getValue()));
                    headers.put(header.getName(), header.getValue());
                }
                byte[] bytes = null;
                boolean failed = false;
                InputStream is = null;
                try {
                    // Any body is read, in 1024-byte chunks until read returns -1; an empty body
                    // leaves bytes null.
                    if (response.body() != null) {
                        is = response.body().source();
                        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                        byte[] data = new byte[1024];
                        int nRead;
                        while ((nRead = is.read(data)) != -1) {
                            buffer.write(data, 0, nRead);
                        }
                        bytes = buffer.size() > 0 ? buffer.toByteArray() : null;
                        buffer.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    failed = true;
                    // A read error is reported through onFailure. Setting failed makes sure
                    // onResponse is not also called below.
                    httpResponse.onFailure(e);
                } finally {
                    // The stream is closed whether or not reading succeeded, and any error while
                    // closing is ignored.
                    if (is != null) {
                        try {
                            is.close();
                        } catch (IOException ignored) {
                        }
                    }
                }
                // Called for every HTTP status code, error codes included, unless reading the
                // body failed.
                if (!failed) {
                    httpResponse.onResponse(response.code(), headers, bytes);
                }
                // The entry is removed on both paths, after the HttpResponse has been notified.
                synchronized (pendingCalls) {
                    pendingCalls.remove(httpResponse);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                // The transport Throwable is wrapped in a new Exception before it is reported, and
                // the pending entry is then dropped as on success.
                httpResponse.onFailure(new Exception(t));
                synchronized (pendingCalls) {
                    pendingCalls.remove(httpResponse);
                }
            }
        });
    }

    @Override
    public void cancel(HttpResponse httpResponse) {
        synchronized (pendingCalls) {
            // Only a call that is still recorded gets cancelled. An HttpResponse that was never
            // used, or whose callback has already run, is ignored, and the entry is not removed
            // here.
            if (pendingCalls.containsKey(httpResponse)) {
                Call call = pendingCalls.get(httpResponse);
                if (call != null) {
                    call.cancel();
                }
            }
        }
    }
}
