/*
 * Holds five order counters as plain ints that start at 0, inherits from Bean, and renders them as
 * one line through toString.
 */
package cn.landerix;

import com.net.beanbase.Bean;

/**
 * 卖家订单数量统计
 */

public class BeanTraderCount extends Bean{
    /**
     * No setter checks its argument, so negative or inconsistent counts are stored as given.
     */
    private int order_all;
    private int order_pay;
    private int order_dispatched;
    private int order_success;
    private int order_refund;

    public int getOrder_all() {
        return order_all;
    }

    public void setOrder_all(int order_all) {
        this.order_all = order_all;
    }

    public int getOrder_pay() {
        return order_pay;
    }

    public void setOrder_pay(int order_pay) {
        this.order_pay = order_pay;
    }

    public int getOrder_dispatched() {
        return order_dispatched;
    }

    public void setOrder_dispatched(int order_dispatched) {
        this.order_dispatched = order_dispatched;
    }

    public int getOrder_success() {
        return order_success;
    }

    public void setOrder_success(int order_success) {
        this.order_success = order_success;
    }

    public int getOrder_refund() {
        return order_refund;
    }

    public void setOrder_refund(int order_refund) {
        this.order_refund = order_refund;
    }

    @Override
    public String toString() {
        // The text starts with the literal label DataBean, not the class name; for example counts
        // 5, 2, 1, 1, 0 give DataBean{order_all=5, order_pay=2, order_dispatched=1,
        // order_success=1, order_refund=0}.
        return "DataBean{" +
                "order_all=" + order_all +
                ", order_pay=" + order_pay +
                ", order_dispatched=" + order_dispatched +
                ", order_success=" + order_success +
                ", order_refund=" + order_refund +
                '}';
    }
}
