// 支付宝支付的替身：本项目不重建支付服务，结果默认为“未支付”（失败）；测试可用 setNextResult 改变。
package cn.push.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import cn.push.pay.PayResultCallback;

import com.app.degexce.LogUtil;

public class AlipayPayer {

    /**
     * Shared by all instances and read once per pay call.
     */
    private static boolean nextResult = false;

    private final Activity activity;

    public AlipayPayer(Activity activity) {
        this.activity = activity;
    }

    /**
     * 测试用：下一次支付报告的结果，用过即恢复为未支付.
     */
    public static void setNextResult(boolean success) {
        nextResult = success;
    }

    /**
     * 结果在主线程异步回调.
     */
    public void pay(final int payType, String orderInfo, final PayResultCallback callback) {
        LogUtil.log("AlipayPayer", "pay " + payType + ": " + orderInfo);
        // Reading and clearing the flag before posting means that only one pay call sees a value
        // from setNextResult.
        final boolean success = nextResult;
        nextResult = false;
        // Posting to the main looper delivers the callback after pay returns, even when pay was
        // called on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onPayResult(success, payType);
            }
        });
    }
}
