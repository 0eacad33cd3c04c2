/*
 * Response envelope whose data field holds a list of T elements.
 */
package com.net.beanbase;

import java.util.List;

/**
 * data 为列表的响应
 */
public class ListBean<T> extends Bean {
    private List<T> data;

    public List<T> getData() {
        return data;
    }

    public void setData(List<T> data) {
        this.data = data;
    }
}
