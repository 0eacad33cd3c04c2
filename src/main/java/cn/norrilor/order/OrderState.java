/*
 * Integer order states used by the list filter, the server's state and status parameters, and the
 * action buttons. STATE_ALL is a list filter value that addActionButtons does not handle.
 */
package cn.norrilor.order;

public interface OrderState {
    /**
     * 未付款
     */
    int STATE_UNPAID = 0;
    /**
     * 已付款
     */
    int STATE_PAID = 1;
    /**
     * 待收货
     */
    int STATE_SHIPPED = 2;
    /**
     * 已完成
     */
    int STATE_COMPLETED = 3;
    /**
     * 全部订单
     */
    int STATE_ALL = 9;
    /**
     * 退款中
     */
    int STATE_REFUNDING = 4;
    /**
     * 已取消
     */
    int STATE_CANCELED = 5;
}
