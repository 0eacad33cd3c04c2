// 微信支付的替身：本项目不重建支付服务，结果默认为“未支付”（失败）；测试可用 setNextResult 改变。
package cn.yzgx.pay.wechat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONObject;

import cn.push.pay.PayResultCallback;

import com.app.degexce.LogUtil;

public class PaymentJsonRequester {

    /**
     * Static, so a value set through any instance or class call applies to the next pay call
     * anywhere.
     */
    private static boolean nextResult = false;

    private final Context context;

    public PaymentJsonRequester(Context context) {
        this.context = context;
    }

    /**
     * 测试用：下一次支付报告的结果，用过即恢复为未支付.
     */
    public static void setNextResult(boolean success) {
        nextResult = success;
    }

    /**
     * json 为服务端下发的支付参数；结果在主线程异步回调.
     */
    public void pay(final int payType, JSONObject json, final PayResultCallback callback) {
        LogUtil.log("PaymentJsonRequester", "pay " + payType + ": " + json);
        // Taken and cleared together, so a later payment reports false unless setNextResult is
        // called again.
        final boolean success = nextResult;
        nextResult = false;
        // The callback always runs later on the main thread, never inside pay itself.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onPayResult(success, payType);
            }
        });
    }
}
