/*
 * Reads the whole response body and parses it as one JSON object into ResultData, returned as the
 * parsed result. The body is drained, so it cannot be read again.
 */
package com.net.callback;

import com.alibaba.fastjson.JSON;

import java.io.IOException;

import okhttp3.Response;

/**
 * object对象
 */

public abstract class ObjectCallback extends com.net.okhttp.callback.Callback {
    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        return parseObject(response, id);
    }

    public ResultData parseObject(Response response, int id) throws IOException {
        String s = response.body().string();
        return JSON.parseObject(s, ResultData.class);
    }

}
