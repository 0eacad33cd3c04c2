/*
 * Receives a payment outcome along with the payType the caller passed to pay.
 */
package cn.push.pay;

/**
 * 支付结果回调.
 */
public interface PayResultCallback {
    void onPayResult(boolean success, int payType);
}
