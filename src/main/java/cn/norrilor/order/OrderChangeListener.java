/*
 * Callbacks through which OrderActionHelper reports a successful pay, cancel, delete, refund or
 * receipt, each with the row position and order id, plus three lookups that take a position or a
 * status.
 */
package cn.norrilor.order;

public interface OrderChangeListener {
    /**
     * 更新订单
     */
    void onOrderUpdated(int position, String orderId, long orderState);

    /**
     * 支付订单
     */
    void onOrderPaid(int position, String orderId, int payType);

    int getStatusCode(int position);

    String getStatusTip(int position);

    String getStatusText(int status);

    /**
     * 取消订单
     */
    void onOrderCanceled(int position, String orderId);

    /**
     * 删除订单
     */
    void onOrderDeleted(int position, String orderId);

    /**
     * 申请退款
     */
    void onOrderRefunded(int position, String orderId);

    /**
     * 确认收货
     */
    void onOrderReceived(int position, String orderId);

    /**
     * 晒单
     */
    void onOrderShared(int position, String orderId);
}
