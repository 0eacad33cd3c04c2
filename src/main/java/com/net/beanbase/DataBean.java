/*
 * Response envelope whose data field holds one object of type T.
 */
package com.net.beanbase;

/**
 * data 为单个对象的响应
 */
public class DataBean<T> extends Bean {
    private T data;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }
}
