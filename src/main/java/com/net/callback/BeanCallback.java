/*
 * Turns an OkHttp response into a Bean subtype chosen by reflection, then passes each callback
 * event down a chain of overridable hooks. parseResponse reads and logs the body, records the HTTP
 * method, and hands the text to the parser with the type from getType. Success, start, finish and
 * error events each pass through several aliases before reaching an empty method or showBeanInfo.
 * A subclass may override any link, but overriding one without calling super cuts off everything
 * after it.
 */
package com.net.callback;

import android.text.TextUtils;

import com.net.beanbase.Bean;
import com.net.beanbase.DataBean;
import com.net.okhttp.callback.Parser;
import com.net.okhttp.util.OkLog;
import com.tools.ToastUtil;

import java.lang.reflect.Method;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 将响应解析为Bean的回调
 */

public class BeanCallback<T extends Bean> extends com.net.okhttp.callback.Callback {
    private boolean showInfo;
    Parser parser;
    public String method;

    public BeanCallback() {
        this(false);
    }

    public BeanCallback(boolean showInfo) {
        this.showInfo = showInfo;
        parser = new FastJsonParser();
    }

    public BeanCallback(Parser parser) {
        // Callers who supply their own parser always get showInfo off.
        this.showInfo = false;
        this.parser = parser;
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        return parseResponse(response, id);
    }

    @Override
    public void onResponse(Object response, int id) {
        onSuccess(response, id);
    }

    // 原始结果的别名，子类覆盖其中任一个即接管结果
    public void onSuccess(Object response, int id) { showRawInfo(response, id); }

    public void showRawInfo(Object response, int id) { showObjectInfo(response, id); }

    public void showObjectInfo(Object response, int id) { onResult(response, id); }

    public void onResult(Object response, int id) { parseResponse(response, id); }

    /**
     * The cast is unchecked, and its static type T makes this call pick the Bean overload below
     * instead of recursing into onResponse(Object).
     */
    public void parseResponse(Object response, int id) { onResponse((T) response, id); }

    public void onResponse(T response, int id) {
        showBeanInfo(response, id);
    }

    @Override
    public void onBefore(Request request, int id) { onRequestStart(request, id); }

    public void onRequestStart(Request request, int id) { onRequest(request, id); }

    public void onRequest(Request request, int id) { }

    @Override
    public void onAfter(int id) { onFinish(id); }

    public void onFinish(int id) { onRequestFinished(id); }

    public void onRequestFinished(int id) { onRequestEnd(id); }

    public void onRequestEnd(int id) { }

    public T parseResponse(Response response, int id) throws Exception {
        // string() drains the body, so it can be read only once per response.
        String s = response.body().string();
        OkLog.logLongInfo("请求：" + response.request().url() + "\n" + s);
        method = response.request().method();
        Type type = getType();
        return parser.parse(s, type);
    }

    /**
     * 获取泛型的参数类型；原始类型的回调取其方法参数里的Bean类型，没有则按DataBean解析
     */
    public Type getType() {
        // For an anonymous new BeanCallback<SomeBean>(){} the generic superclass is
        // BeanCallback<SomeBean>, giving SomeBean. A subclass of a subclass gets a plain class
        // here and falls through to the scan.
        Type superType = getClass().getGenericSuperclass();
        if (superType instanceof ParameterizedType) {
            return ((ParameterizedType) superType).getActualTypeArguments()[0];
        }
        // Only this class's own declared methods are scanned, and only parameters written as a
        // parameterized Bean type match. The first hit in reflection order wins; otherwise
        // DataBean is used.
        for (Method m : getClass().getDeclaredMethods()) {
            for (Type p : m.getGenericParameterTypes()) {
                if (p instanceof ParameterizedType && Bean.class.isAssignableFrom((Class<?>) ((ParameterizedType) p).getRawType())) {
                    return p;
                }
            }
        }
        return DataBean.class;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        OkLog.logError("请求异常：" + call.request().url());
        e.printStackTrace();
        onError(call.request(), id);
    }

    public void onError(Request request, int id) { onError(id); }

    public void onError(int id) { onFailure(id); }

    public void onFailure(int id) { onRequestError(id); }

    public void onRequestError(int id) { }

    public void showBeanInfo(T bean, int id) {
        // Toasts the server info text only when showInfo was requested, the bean was parsed and
        // its info is non-empty.
        if (showInfo && bean != null && !TextUtils.isEmpty(bean.getInfo())) {
            ToastUtil.show(bean.getInfo());
        }
    }
}
