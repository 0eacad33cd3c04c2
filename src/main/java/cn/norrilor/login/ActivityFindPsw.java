/*
 * Password-reset screen: the user enters a phone number, requests a code, then submits a new
 * password together with that code. sendAuthCode hands the number to the shared AuthCodeTimer and
 * installs a listener that drives the timer label and records, in sentPhone, the number the code
 * was sent for. resetPassword validates the inputs locally and requires the current number to
 * equal sentPhone. It then posts phone, password and code to public/resetPwd and goes back on
 * status 1. onDestroy clears the timer's listener, since that listener refers to this activity's
 * views and fields.
 */
package cn.norrilor.login;

import android.content.Intent;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.yzgx.R;

import com.net.callback.BeanCallback;
import com.net.beanbase.Bean;
import com.net.okhttp.HttpClient2;
import com.belrovel.base.BaseRefreshActivity;
import com.tools.ToastUtil;

import okhttp3.Request;

/*找回密码*/
public class ActivityFindPsw extends BaseRefreshActivity
{
    /**
     * These fields are assigned by ActivityFindPsw_ViewBinding.
     */
    EditText eUser;
    EditText ePsw;
    EditText ePswSure;
    EditText eAuth;
    TextView authTimer;
    Button bRefer;

    /**
     * Optional title from the intent extra "name"; when it is null or empty, the bar shows the
     * default title instead.
     */
    String titleName;
    private String phone;
    /**
     * Stays empty until the timer reports a code for a number, and resetPassword refuses to submit
     * until then.
     */
    private String sentPhone; //发送验证码的手机号
    /**
     * Looked up once in onAfterCreate and appended on each tick; with a tick of 60, the label
     * shows 60 followed by this unit string.
     */
    private String secondUnit; //秒

    @Override
    public void handleIntent(Intent intent)
    {
        super.handleIntent(intent);
        if (intent != null)
        {
            titleName = intent.getStringExtra("name");
        }
    }

    @Override
    protected void onDestroy() {
        // AuthCodeTimer.getInstance() returns one shared timer, so its listener is nulled here to
        // drop the callbacks that touch this activity's authTimer and sentPhone.
        AuthCodeTimer.getInstance().setListener(null);
        super.onDestroy();
    }

    @Override
    public void onAfterCreate()
    {
        super.onAfterCreate();
        if (TextUtils.isEmpty(titleName))
        {
            setBarTitle("找回密码");
        }
        else
        {
            setBarTitle(titleName);
        }

        secondUnit = getResources().getString(R.string.second);
    }

    public void onViewClicked(View view)
    {
        switch (view.getId())
        {
            case R.id.auth_timer: //发送验证码
                sendAuthCode();
                break;
            case R.id.b_refer: //重置密码
                resetPassword();
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendAuthCode(){
        phone = eUser.getText().toString();
        if (TextUtils.isEmpty(phone)){
            ToastUtil.show(getResources().getString(R.string.err_null_user));
            return;
        }

        // Setting a listener replaces whatever the shared timer held before, so only the screen
        // that sent most recently receives the callbacks.
        AuthCodeTimer.getInstance().setListener(new AuthCodeTimer.Listener() {
            @Override
            public void onSent(String phone) {
                authTimer.setEnabled(false);
            }

            @Override
            public void onCodeReady(String phone) {
                // Records the number reported with the code; resetPassword later compares it with
                // the number in the box.
                sentPhone = phone;
            }

            @Override
            public void onFailed() {
                // On failure the label is re-enabled and its text restored, so the user can ask
                // for a code again.
                authTimer.setEnabled(true);
                authTimer.setText(getResources().getString(R.string.auth_get));
            }

            @Override
            public void onTick(int second) {
                authTimer.setText(second+secondUnit);
            }
        }).sendCode(phone);
    }

    /**
     * The checks run in order and stop at the first failure with a toast: phone, password, length
     * of at least 6, confirmation present and equal, a code sent, the same number, and a code
     * entered.
     */
    private void resetPassword()
    {
        phone = eUser.getText().toString();
        if(TextUtils.isEmpty(phone))
        {
            ToastUtil.show("请输入手机号");
            return;
        }

        String psw = ePsw.getText().toString();
        Resources res = getResources();
        if(TextUtils.isEmpty(psw))
        {
            ToastUtil.show(res.getString(R.string.err_null_psw));
            return;
        }

        if(psw.length() < 6)
        {
            // For a 4-character password, err_psw is formatted with 6 and 4.
            ToastUtil.show(String.format(res.getString(R.string.err_psw), 6, psw.length()));
            return;
        }

        String confirmPassword = ePswSure.getText().toString();

        if(TextUtils.isEmpty(confirmPassword))
        {
            ToastUtil.show(res.getString(R.string.hint_psw_sure));
            return;
        }

        if(!confirmPassword.equals(psw))
        {
            ToastUtil.show(res.getString(R.string.err_psw_sure));
            return;
        }

        if (TextUtils.isEmpty(sentPhone)){
            ToastUtil.show("请先发送验证码");
            return;
        }
        // If the number was edited after the code was sent, submission is refused until a new code
        // is sent for the current number.
        if (!sentPhone.equals(phone)){
            ToastUtil.show("手机号已更新，请重新发送验证码");
            return;
        }

        String authCode = eAuth.getText().toString();
        if (TextUtils.isEmpty(authCode)){
            ToastUtil.show(getResources().getString(R.string.hint_auth));
            return;
        }

        HttpClient2.request().url("public/resetPwd")
                .addParam("phone",phone)
                .addParam("password", psw)
                .addParam("code", authCode) //验证码由服务器核对
                .build().execute(new BeanCallback(true)
        {
            @Override
            public void onResponse(Object response, int flag)
            {
                showBeanInfo((Bean) response, flag);
            }

            // bRefer is disabled while the request runs and re-enabled in onAfter, so the form
            // cannot be submitted twice at once.
            @Override
            public void onBefore(Request request, int flag)
            {
                super.onBefore(request, flag);
                bRefer.setEnabled(false);
            }

            @Override
            public void onAfter(int flag)
            {
                super.onAfter(flag);
                bRefer.setEnabled(true);
            }

            @Override
            public void showBeanInfo(Bean beanBase, int flag) {
                super.showBeanInfo(beanBase, flag);
                // Only status 1 leaves the screen; for any other status the user stays after the
                // base class has handled the result.
                if (beanBase.getStatus()==1){
                    back();
                }
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_login_find_psw;
    }
}
