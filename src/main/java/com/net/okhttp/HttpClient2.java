/*
 * Owns the single OkHttpClient and sends every request built by RequestBuilder. The static entry
 * points each create a fresh builder, all POST except get(). build() yields a RequestCall whose
 * execute returns here. execute posts onBefore to the main thread and enqueues the call. The
 * response is parsed on OkHttp's thread, then onResponse or onError is posted to the main thread,
 * each followed by onAfter. cancelTag finds requests by the tag set on the builder.
 */
package com.net.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.net.okhttp.callback.Callback;
import com.net.okhttp.request.RequestBuilder;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 网络请求入口。get() 为 GET，其余入口为 POST。
 * 请求在 OkHttp 的线程发送，响应在该线程由回调解析，回调方法在主线程执行。
 */
public class HttpClient2 {
    private static HttpClient2 instance;
    /**
     * All requests go through this one client, so they share the dispatcher that cancelTag
     * searches.
     */
    private final OkHttpClient client = new OkHttpClient();

    public static synchronized HttpClient2 getInstance() {
        if (instance == null) {
            instance = new HttpClient2();
        }
        return instance;
    }

    public static HttpClient2 getInstanceAlt() { return getInstance(); }

    /**
     * A new builder each call, so parameters never carry over between requests.
     */
    public static RequestBuilder post() {
        return new RequestBuilder(true);
    }

    public static RequestBuilder get() {
        return new RequestBuilder(false);
    }

    public static RequestBuilder request() { return post(); }

    public static RequestBuilder newRequest() { return post(); }

    public static RequestBuilder newFormRequest() { return post(); }

    public static RequestBuilder builder() { return post(); }

    public static RequestBuilder formBuilder() { return post(); }

    public static RequestBuilder paramBuilder() { return post(); }

    public static RequestBuilder stringParamsRequest() { return post(); }

    public static RequestBuilder objectParamsRequest() { return post(); }

    public RequestBuilder url(String url) {
        RequestBuilder builder = post();
        builder.url(url);
        return builder;
    }

    public RequestBuilder newRequest(String url) { return url(url); }

    public RequestBuilder path(String url) { return url(url); }

    /** 取消以 tag 标记的请求 */
    public void cancelTag(Object tag) {
        // Both queued and running calls are checked; tag must be non-null because equals is called
        // on it.
        for (Call call : client.dispatcher().queuedCalls()) if (tag.equals(call.request().tag())) call.cancel();
        for (Call call : client.dispatcher().runningCalls()) if (tag.equals(call.request().tag())) call.cancel();
    }

    public void execute(final Request request, final int id, final Callback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        // onBefore is posted before enqueueing, and the main looper runs posts in order, so it
        // always precedes the result callbacks.
        main.post(() -> callback.onBefore(request, id));
        client.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                sendError(main, call, e, id, callback);
            }

            @Override
            public void onResponse(Call call, Response response) {
                try {
                    // A call cancelled while its response arrived, or any non-2xx status, reaches
                    // onError as an IOException with message Canceled or HTTP plus the code.
                    if (call.isCanceled()) throw new IOException("Canceled");
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    // Parsing runs on OkHttp's thread; any exception it throws also goes to
                    // onError.
                    final Object result = callback.parseNetworkResponse(response, id);
                    main.post(() -> {
                        callback.onResponse(result, id);
                        callback.onAfter(id);
                    });
                } catch (Exception e) {
                    sendError(main, call, e, id, callback);
                } finally {
                    // The response is closed on every path once parsing returns, so
                    // parseNetworkResponse must read the body before returning.
                    response.close();
                }
            }
        });
    }

    /**
     * onError and onAfter run in one posted task, so onAfter always directly follows the error,
     * just as it follows onResponse.
     */
    private static void sendError(Handler main, final Call call, final Exception e, final int id, final Callback callback) {
        main.post(() -> {
            callback.onError(call, e, id);
            callback.onAfter(id);
        });
    }
}
