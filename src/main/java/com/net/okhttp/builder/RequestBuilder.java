/*
 * Collects a URL path, parameters, an id and a tag; build turns them into an OkHttp Request
 * wrapped in a RequestCall. The path is appended to ApiConstants.HOST. Parameters go into a form
 * body for POST or into the query string for GET, in insertion order.
 */
package com.net.okhttp.builder;

import com.net.api.ApiConstants;
import com.net.okhttp.request.RequestCall;

import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Request;

/**
 * 请求构造：地址为 ApiConstants.HOST + url，参数 POST 时为表单、GET 时为查询串。
 * 可重复使用：同名参数后加的覆盖先加的，直到被替换或移除。
 */
public class RequestBuilder {
    private final boolean post;
    /**
     * Insertion order is kept; putting an existing key replaces its value but keeps its first
     * position.
     */
    private final Map<String, Object> params = new LinkedHashMap<>();
    private String url;
    /**
     * Stays 0 unless id, requestId or page sets it; all three write this field.
     */
    private int id;
    private Object tag;

    public RequestBuilder(boolean post) {
        this.post = post;
    }

    public RequestBuilder url(String url) {
        this.url = url;
        return this;
    }

    /** value 为 String[] 时按同名多值发送，为 null 时不发送 */
    public RequestBuilder addParam(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public RequestBuilder addParams(String key, Object value) { return addParam(key, value); }

    public RequestBuilder param(String key, Object value) { return addParam(key, value); }

    public RequestBuilder putParam(String key, Object value) { return addParam(key, value); }

    public RequestBuilder addFormParam(String key, Object value) { return addParam(key, value); }

    public RequestBuilder addQuery(String key, Object value) { return addParam(key, value); }

    public RequestBuilder removeParam(String key) {
        params.remove(key);
        return this;
    }

    /** 请求id，回调的每个方法都会带回 */
    public RequestBuilder id(int id) {
        this.id = id;
        return this;
    }

    public RequestBuilder requestId(int id) { return id(id); }

    /** 请求的 tag，HttpClient2.cancelTag(tag) 取消 */
    public RequestBuilder tag(Object tag) {
        this.tag = tag;
        return this;
    }

    public RequestBuilder page(int page) { return id(page); }

    public RequestCall build() {
        // HttpUrl.get throws IllegalArgumentException when HOST plus url is not a valid http or
        // https URL.
        HttpUrl.Builder httpUrl = HttpUrl.get(ApiConstants.HOST + url).newBuilder();
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, Object> e : params.entrySet()) {
            if (e.getValue() == null) continue;
            // Example: a String array of 1 and 2 under ids sends ids=1 and ids=2; the Integer 3
            // under page sends page=3 via String.valueOf; null values are skipped.
            String[] values = e.getValue() instanceof String[] ? (String[]) e.getValue() : new String[]{String.valueOf(e.getValue())};
            for (String value : values) {
                if (post) form.add(e.getKey(), value);
                else httpUrl.addQueryParameter(e.getKey(), value);
            }
        }
        Request.Builder request = new Request.Builder().url(httpUrl.build()).tag(tag);
        // Without post() the request stays GET; a POST with no parameters still sends an empty
        // form body.
        if (post) request.post(form.build());
        return new RequestCall(request.build(), id);
    }
}
