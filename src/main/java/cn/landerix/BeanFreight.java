/*
 * Response bean extending Bean; its data field holds the freight amount as a double, 0.0 when
 * absent.
 */
package cn.landerix;

import com.net.beanbase.Bean;

/**
 * 运费，data 为金额
 */
public class BeanFreight extends Bean {
    private double data;

    public double getData() {
        return data;
    }

    public void setData(double data) {
        this.data = data;
    }
}
