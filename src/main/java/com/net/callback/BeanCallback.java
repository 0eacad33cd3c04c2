package com.net.callback;

import android.text.TextUtils;

import com.net.beanbase.Bean;
import com.net.okhttp.callback.Parser;
import com.net.okhttp.util.OkLog;
import com.tools.ToastUtil;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import okhttp3.Call;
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
        this.showInfo = false;
        this.parser = parser;
    }

    @Override
    public T parseNetworkResponse(Response response, int id) throws Exception {
        T t = parseResponse(response, id);
        return t;
    }

    @Override
    public void onResponse(Object response, int id) {
        showBeanInfo((T) response, id);
    }

    public T parseResponse(Response response, int id) throws Exception {
        String s = response.body().string();
        OkLog.logLongInfo("请求：" + response.request().url() + "\n" + s);
        method = response.request().method();
        Type type = getType();
        T bean = (T) parser.parse(s, type);
        return bean;
    }

    /**
     * 获取泛型的参数类型
     */
    public Type getType() {
        Type superType = getClass().getGenericSuperclass();
        Type type = ((ParameterizedType) superType).getActualTypeArguments()[0];
        return type;
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        OkLog.logError("请求异常：" + call.request().url());
        e.printStackTrace();
    }

    public void showBeanInfo(T bean, int id) {
        if (showInfo && bean != null && !TextUtils.isEmpty(bean.getInfo())) {
            ToastUtil.show(bean.getInfo());
        }
    }
}
