/*
 * Base response envelope holding the status code and info message, extended by DataBean and
 * ListBean with a typed data field.
 */
package com.net.beanbase;

/**
 * 响应外壳：{"status":int,"info":String,...}，status 为 1 表示成功
 */
public class Bean {
    private int status;
    private String info;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
