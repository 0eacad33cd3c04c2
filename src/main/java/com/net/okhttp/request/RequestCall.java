/*
 * Pairs a built Request with its id and hands both to the shared HttpClient2 for asynchronous
 * sending; execute and enqueue behave the same and return before any response arrives.
 */
package com.net.okhttp.request;

import com.net.okhttp.HttpClient2;
import com.net.okhttp.callback.Callback;

import okhttp3.Request;

/**
 * build() 的结果；execute/enqueue 都是异步发送
 */
public class RequestCall {
    private final Request request;
    private final int id;

    public RequestCall(Request request, int id) {
        this.request = request;
        this.id = id;
    }

    public void execute(Callback callback) {
        HttpClient2.getInstance().execute(request, id, callback);
    }

    public void enqueue(Callback callback) { execute(callback); }
}
