/*
 * Keeps one shared countdown for verification codes: sendCode asks the server to send a code and,
 * on success, starts this object as a background thread that counts down 60 seconds. Progress
 * reaches a single Listener through mHandler, whose messages run on the looper of the thread that
 * first built the instance. Message what 1 carries the seconds left in arg1, and what 2 signals
 * the end. The requested phone is stored in PrefsStore under phoneKey so getPhone can return it,
 * and it is cleared again when the request errors.
 */
package cn.norrilor.login;

import android.os.Handler;
import android.os.Message;

import com.app.PrefsStore;
import com.net.beanbase.Bean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.tools.ToastUtil;

import okhttp3.Call;
import okhttp3.Request;

//通过线程实现60秒的计时

public class AuthCodeTimer implements Runnable {
    public static AuthCodeTimer instance;
    private String phoneKey = "keyAuthPhone";
    private Listener listener;
    private boolean sending;

    public static AuthCodeTimer getInstance() {
        if (instance == null) {
            instance = new AuthCodeTimer();
        }
        return instance;
    }

    private int countdownSeconds = 60;
    private boolean stopped = false;

    /**
     * Passing null also sets the stop flag, which the running thread sees within a second, and
     * clears sending so a new code can be requested.
     */
    public AuthCodeTimer setListener(Listener listener) {
        this.listener = listener;
        if (this.listener == null) {
            sending = false;
            stop();
        }
        return getInstance();
    }

    public void sendCode(final String phone) {
        // While a countdown is running, a second send is refused and reported to the listener as a
        // failure.
        if (sending) {
            if (listener != null)
                listener.onFailed();
            ToastUtil.show("验证码已发送，请稍后再发");
            return;
        }
        sending = false;
        PrefsStore.putString(phoneKey, phone);
        // 验证码由服务器生成并发送，提交时随请求交服务器核对
        HttpClient2.getInstance().url("public/send").addParam("phone", phone).build().execute(new BeanCallback(true) {
            @Override
            public void onResponse(Object obj, int requestId) {
                showBeanInfo((Bean) obj, requestId);
            }

            // onSent fires as the request goes out, before the server has answered, with the phone
            // just saved.
            @Override
            public void onBefore(Request request, int requestId) {
                super.onBefore(request, requestId);
                if (listener != null)
                    listener.onSent(PrefsStore.getString(phoneKey, ""));
            }

            @Override
            public void onError(Call call, Exception e, int requestId) {
                super.onError(call, e, requestId);
                sending = false;
                PrefsStore.putString(phoneKey, "");
                if (listener != null)
                    listener.onFailed();
                ToastUtil.show("验证码发送失败：" + e.getMessage());
            }

            @Override
            public void showBeanInfo(Bean bean, int id) {
                super.showBeanInfo(bean, id);
                if (bean.getStatus() == 1) {
                    sending = true;
                    if (listener != null)
                        listener.onCodeReady(PrefsStore.getString(phoneKey, ""));
                    // The stop flag is reset before the thread starts; otherwise an earlier stop()
                    // or setListener(null) would end the new countdown at once.
                    stopped = false;
                    new Thread(instance).start();
                } else {
                    sending = false;
                    if (listener != null)
                        listener.onFailed();
                    ToastUtil.show("验证码发送失败：" + bean.getInfo());
                }
            }
        });
    }

    public void stop() {
        stopped = true;
    }

    public String getPhone() {
        return PrefsStore.getString(phoneKey, "");
    }

    @Override
    public void run() {
        // Ticks go out as 60, 59, down to 0, one per second, and a what 2 message follows, so the
        // listener's onFailed also runs after a countdown that finishes normally.
        int secondsLeft = countdownSeconds;
        Message msg = mHandler.obtainMessage(1);
        msg.arg1 = secondsLeft;
        mHandler.sendMessage(msg);
        while (secondsLeft > 0 && !stopped) {
            try {
                Thread.sleep(1000);
                secondsLeft -= 1;
                msg = mHandler.obtainMessage(1);
                msg.arg1 = secondsLeft;
                mHandler.sendMessage(msg);
            } catch (InterruptedException e) {
                e.printStackTrace();
                sending = false;
                mHandler.sendEmptyMessage(2);
            }
        }
        sending = false;
        mHandler.sendEmptyMessage(2);
    }

    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && listener != null) listener.onTick(msg.arg1);
            else if (msg.what == 2 && listener != null) listener.onFailed();
        }
    };

    public interface Listener {
        void onSent(String sendPhone);

        void onCodeReady(String sendPhone);

        void onTick(int second);

        void onFailed();
    }
}
