/*
 * Gives subclass screens a button that asks the server to send a verification code to a phone
 * number, then shows a once-a-second countdown on that button. requestAuthCode starts the request.
 * A reply with status 1 sets the counter to 60 and posts the first message, and CountdownHandler
 * then drives updateCountdown until the count runs out. The handler is created in onAfterCreate
 * and released in onDestroy.
 */
package cn.norrilor.login;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import cn.yzgx.R;

import com.net.beanbase.Bean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.belrovel.base.BaseBarActivity;
import com.tools.ToastUtil;

import java.lang.ref.WeakReference;

public abstract class AuthCodeActivity extends BaseBarActivity {

    @Override
    public void onAfterCreate() {
        handler = new CountdownHandler(this);
    }

    private static class CountdownHandler extends Handler {

        /**
         * Holds the activity weakly so a queued message does not keep a destroyed screen alive;
         * messages for a collected activity are ignored.
         */
        private WeakReference<AuthCodeActivity> weakReference;

        CountdownHandler(AuthCodeActivity activity) {
            this.weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == COUNTDOWN_MSG && weakReference != null && weakReference.get() != null)
                weakReference.get().updateCountdown();
        }
    }

    private CountdownHandler handler;
    private static int COUNTDOWN_MSG = 101;
    private int time;
    private TextView codeButton;
    private boolean sending;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dropping pending messages breaks the delayed chain, so updateCountdown is not called
        // after destroy.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    /**
     * Starting from 60, the button reads 59s, and each delayed message lowers it by one until it
     * reads 0s; the next call finds time at 0, clears sending and restores the normal label.
     */
    public void updateCountdown() {
        if (time > 0) {
            codeButton.setText((--time) + "s");
            handler.sendEmptyMessageDelayed(COUNTDOWN_MSG, 1000);
        } else {
            sending = false;
            time = 0;
            codeButton.setSelected(false);
            codeButton.setText(getString(R.string.auth_get));
        }
    }

    void requestAuthCode(final View view, final String phone) {
        // The button is stored even when the request is refused below, so a running countdown
        // writes to the most recently passed view.
        codeButton = (TextView) view;
        if (sending) {
            ToastUtil.show(getString(R.string.auth_sending_please_wait));
            return;
        }
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(getString(R.string.error_phone_number));
            return;
        }
        HttpClient2.getInstance().url("public/send").addParam("phone", phone).build().execute(new BeanCallback() {
            @Override
            public void onResponse(Object obj, int requestId) {
                showBeanInfo((Bean) obj, requestId);
            }

            @Override
            public void showBeanInfo(Bean bean, int id) {
                super.showBeanInfo(bean, id);
                if (bean == null) return;
                ToastUtil.show(bean.getInfo());
                // Only status 1 blocks further requests; any other reply just shows the server's
                // message and leaves sending false.
                if (bean.getStatus() == 1) {
                    sending = true;
                    time = 60;
                    codeButton.setSelected(true);
                    if (handler != null) handler.sendEmptyMessage(COUNTDOWN_MSG); // onDestroy 后为 null
                }
            }
        });
    }
}
