/*
 * Hooks that HttpClient2.execute calls in order: onBefore, parseNetworkResponse off the main
 * thread, then onResponse with its result or onError, then onAfter.
 */
package com.net.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 请求回调：parseNetworkResponse 在工作线程执行，其余方法在主线程执行
 */
public abstract class Callback {

    public void onBefore(Request request, int id) {
    }

    public void onAfter(int id) {
    }

    public abstract Object parseNetworkResponse(Response response, int id) throws Exception;

    public abstract void onError(Call call, Exception e, int id);

    public abstract void onResponse(Object response, int id);
}
