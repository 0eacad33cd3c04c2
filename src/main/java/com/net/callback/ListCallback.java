/*
 * Reads the whole response body and parses it as a JSON array of ResultData, returning that list
 * as the parsed result.
 */
package com.net.callback;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.util.List;

import okhttp3.Response;

/**
 * 将响应解析为列表的回调
 */
public abstract class ListCallback extends com.net.okhttp.callback.Callback {

    @Override
    public Object parseNetworkResponse(Response response, int id) throws Exception {
        return parseList(response, id);
    }

    public List<ResultData> parseList(Response response, int id) throws IOException {
        String s = response.body().string();
        return JSON.parseArray(s, ResultData.class);
    }
}
