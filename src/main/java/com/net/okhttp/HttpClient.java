/*
 * Singleton whose post(url) returns a new POST builder from HttpClient2 with the url already set.
 */
package com.net.okhttp;

import com.net.okhttp.request.RequestBuilder;

/**
 * 与 HttpClient2 相同的请求入口
 */
public class HttpClient {
    private static final HttpClient instance = new HttpClient();

    public static HttpClient getInstance() {
        return instance;
    }

    public RequestBuilder post(String url) { return HttpClient2.getInstance().url(url); }
}
