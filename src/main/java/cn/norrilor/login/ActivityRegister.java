/*
 * Runs a registration screen that collects phone, SMS code, the password twice, and an optional
 * nickname and referrer, then posts them to "public/regist". Sending the code goes through the
 * shared AuthCodeTimer instance; its listener updates the countdown label and records in sentPhone
 * which number the code was sent to. checkAndRegister checks the input in order (phone, a code
 * sent for this phone, code typed, password length, matching repeat) before requestRegister. On
 * status 1 the phone is saved and the login screen opens. onDestroy detaches the timer listener.
 */
package cn.norrilor.login;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.norrilor.msg.html.ActivityHtml;
import cn.yzgx.R;

import com.app.PrefsStore;
import com.net.beanbase.DataBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.net.okhttp.builder.RequestBuilder;
import com.belrovel.base.BaseRefreshActivity;
import com.tools.ToastUtil;

public class ActivityRegister extends BaseRefreshActivity {

    EditText rgtPhone; //手机号
    TextView rgtTxtAuth;  //获取验证码
    EditText rgtAuth;  //输入验证码
    EditText rgtPsw;    //输入密码
    ImageView icEye;  //密码显示开关
    EditText rgtPswOk;  //第二次输入密码
    ImageView icEyeOk;   //第二次输入密码显示开关
    EditText rgtName;  //昵称
    EditText rgtRgsEt;  //推荐人
    TextView rgtRegister;  //注册按钮

    private String phone, password;
    private String userName;
    /**
     * Cached once in onAfterCreate and appended to every countdown value shown on the code button.
     */
    private String secondSuffix;

    /**
     * Null until onCodeReady fires; checkAndRegister refuses to continue until it matches the
     * phone currently typed.
     */
    private String sentPhone;

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        setBarTitle(getResources().getString(R.string.register));
        secondSuffix = getResources().getString(R.string.second);

        rgtPsw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The untrimmed length enables the button, but checkAndRegister checks the trimmed
                // length: "12345 " enables it, yet trims to 5 characters and is rejected.
                rgtRegister.setEnabled(s.length() >= 6);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Replaces the listener set in sendAuthCode with null, so callbacks from the shared timer
        // no longer touch this activity's views after it is destroyed.
        AuthCodeTimer.getInstance().setListener(null);
        super.onDestroy();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_login_register;
    }

    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ic_eye:
                // Same toggle as the login screen: exactly 129 becomes a visible-password field
                // with a tinted icon, and any other value goes back to 129.
                if (rgtPsw.getInputType() == 129) {
                    rgtPsw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        icEye.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorAccent)));
                    }
                } else {
                    rgtPsw.setInputType(129);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        icEye.setImageTintList(null);
                    }
                }
                break;
            case R.id.ic_eye_ok:
                if (rgtPswOk.getInputType() == 129) {
                    rgtPswOk.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        icEyeOk.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorAccent)));
                    }
                } else {
                    rgtPswOk.setInputType(129);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        icEyeOk.setImageTintList(null);
                    }
                }
                break;
            case R.id.rgt_txt_auth:
                sendAuthCode();
                break;
            case R.id.rgt_register:
                checkAndRegister();
                break;
            case R.id.txt_protocol:
                Intent intent = new Intent(this, ActivityHtml.class);
                intent.putExtra("KEY_TYPE", 2);
                startActivity(intent);
                break;
        }
    }

    /**
     * 发送验证码
     */
    private void sendAuthCode() {
        // Stored in the field, but checkAndRegister reads the input again, so a later edit is
        // caught by the sentPhone comparison.
        phone = rgtPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(getResources().getString(R.string.err_null_user));
            return;
        }
        // Each send replaces the timer's listener; setListener returns the timer, so sendCode is
        // chained on the same instance.
        AuthCodeTimer.getInstance().setListener(new AuthCodeTimer.Listener() {
            @Override
            public void onTick(int second) {
                // For example, a tick of 59 shows 59 followed by the cached secondSuffix.
                rgtTxtAuth.setText(second + secondSuffix);
            }

            @Override
            public void onFailed() {
                // On failure the button becomes usable again and shows the normal get-code text
                // instead of a countdown.
                rgtTxtAuth.setEnabled(true);
                rgtTxtAuth.setText(getResources().getString(R.string.auth_get));
            }

            @Override
            public void onSent(String phone) {
                rgtTxtAuth.setEnabled(false);
            }

            @Override
            public void onCodeReady(String phone) {
                // Records the number the code was issued for, which is the key to the check in
                // checkAndRegister.
                sentPhone = phone;
            }
        }).sendCode(phone);
    }

    /**
     * 注册校验
     */
    private void checkAndRegister() {
        //校验当前手机号
        phone = rgtPhone.getText().toString();
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show(getResources().getString(R.string.hint_mobile));
            return;
        }
        if (TextUtils.isEmpty(sentPhone)) {
            ToastUtil.show("请先发送验证码");
            return;
        }
        // Example: the code was sent to one number and the field was then edited to another, so
        // sentPhone no longer equals phone and registration stops until a new code is sent.
        if (!sentPhone.equals(phone)) {
            ToastUtil.show("手机号已更新，请重新发送验证码");
            return;
        }

        //校验验证码
        String authCode = rgtAuth.getText().toString();
        if (TextUtils.isEmpty(authCode)) {
            ToastUtil.show(getResources().getString(R.string.hint_auth));
            return;
        }

        //校验密码
        password = rgtPsw.getText().toString().trim();
        // The password is trimmed before these checks and before it is sent, so leading and
        // trailing spaces never reach the server.
        if (TextUtils.isEmpty(password)) {
            ToastUtil.show(getResources().getString(R.string.err_null_psw));
            return;
        }
        if (password.length() < 6) {
            ToastUtil.show(String.format(getResources().getString(R.string.err_psw), 6, password.length()));
            return;
        }
        //校验重复密码
        String repeatPassword = rgtPswOk.getText().toString().trim();
        // The repeat is trimmed the same way, so only differences inside the text cause a
        // mismatch.
        if (!password.equals(repeatPassword)) {
            ToastUtil.show(getResources().getString(R.string.err_psw_sure));
            return;
        }

        requestRegister();
    }

    /**
     * 注册
     */
    private void requestRegister() {
        // nickname is optional; an empty value is left out of the request below.
        userName = rgtName.getText().toString();

        // repassword is sent the same value as password, because checkAndRegister has already
        // confirmed that the two inputs match; the code is read again from its field.
        RequestBuilder builder = HttpClient2.newRequest().url("public/regist")
                .addParam("phone", phone)
                .addParam("password", password)
                .addParam("repassword", password)
                .addParam("code", rgtAuth.getText().toString()); //验证码由服务器核对
        String tgid = rgtRgsEt.getText().toString();
        // The referrer field tgid is sent only when something was typed.
        if (!TextUtils.isEmpty(tgid))
            builder.addParam("tgid", tgid);
        if (!TextUtils.isEmpty(userName))
            builder.addParam("nickname", userName);
        builder.build().execute(new BeanCallback<DataBean>(true) {
            @Override
            public void onResponse(Object o, int id) {
                showBeanInfo((DataBean) o, id);
            }

            public void showBeanInfo(DataBean bean, int id) {
                super.showBeanInfo(bean, id);
                if (bean.getStatus() == 1) {
                    // Registration does not log the user in: the login flag is false and only the
                    // phone is saved, so ActivityLogin's refresh can prefill it with an empty
                    // password.
                    PrefsStore.putBoolean("KEY_is_login", false);
                    PrefsStore.putString("USER_user", phone);
                    PrefsStore.putString("USER_psw", "");
                    // The login screen is opened before this one finishes, so the user goes
                    // straight from registration to login.
                    startActivity(new Intent(ActivityRegister.this, ActivityLogin.class));
                    finish();
                }
            }
        });
    }
}
