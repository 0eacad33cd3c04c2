/*
 * Runs a login screen with two modes, phone plus password and phone plus SMS code, switched by the
 * two title tabs and tracked in isLeft. Clicks go through onViewClicked, which sets loginType and
 * then calls either login (checks the input, then requestLogin) or thirdPartyLogin (Umeng platform
 * authorization, then loginWithThirdParty). Both network paths post to "public/login" and end in
 * handleLoginResult. On status 1 that method saves the session and profile in PrefsStore, sets the
 * uid, binds push to it, opens ActivityMain and finishes. onActivityResult is passed to UMShareAPI
 * so the platform authorization result reaches the listener.
 */
package cn.norrilor.login;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.landerix.BeanUser;
import cn.norrilor.ActivityMain;
import cn.norrilor.cart.CouponManager;
import cn.yzgx.R;

import com.app.DensityUtils;
import com.app.MyApplication;
import com.app.PrefsStore;
import com.app.degexce.LogUtil;
import com.loading.LoadingHelper;
import com.net.beanbase.DataBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.net.okhttp.builder.RequestBuilder;
import com.shop.dao.CartStore;
import com.tencent.android.tpush.XGPushManager;
import com.tools.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;
import java.util.Set;

import okhttp3.Request;

public class ActivityLogin extends AuthCodeActivity {

    EditText inputUser;
    EditText inputPsw;
    ImageView icEye;
    TextView loginLogin;
    TextView loginRegister;
    TextView loginForget;
    ImageView loginQq;
    ImageView loginWx;
    TextView txtTitleLeft;
    TextView txtTitleRight;
    EditText authTxt;
    TextView rgtTxtAuth;
    LinearLayout pwdLl;
    RelativeLayout smsRl;

    private Context mContext;
    /**
     * Hold the last values read from the inputs; handleLoginResult saves user, so these must be
     * read before any request is sent.
     */
    private String user, password;
    /**
     * login() also sets this to 4 in SMS mode; handleLoginResult saves whatever value it holds
     * when the response arrives.
     */
    private int loginType;//第三方登录类型，关于服务器端的open_type:0直接登录，1微信登录，2QQ登录

    /**
     * true means password mode (pwdLl shown, smsRl hidden), false means SMS code mode; login()
     * branches on it.
     */
    private boolean isLeft;

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        mContext = this;

        // Hides the inherited toolbar and its divider, because the title tabs take their place.
        toolbar.setVisibility(View.GONE);
        barLine.setVisibility(View.GONE);

        // Starts in password mode, matching isLeft = true below.
        txtTitleLeft.setSelected(true);
        loginLogin.setEnabled(true);
        isLeft = true;
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_login;

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without this forward the Umeng authorization started in thirdPartyLogin would never
        // deliver its result to the listener.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    public void onViewClicked(View v) {
        switch (v.getId()) {
            case R.id.ic_eye:
                // Switches between the two input types: when it is exactly 129 the field becomes a
                // visible-password field and the eye icon is tinted (Lollipop and up only); any
                // other value resets it to 129 and removes the tint.
                if (inputPsw.getInputType() == 129) {
                    inputPsw.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        icEye.setImageTintList(ColorStateList.valueOf(ContextCompat.getColor(this, R.color.colorAccent)));
                    }
                } else {
                    inputPsw.setInputType(129);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        icEye.setImageTintList(null);
                    }
                }
                break;
            case R.id.img_back:
                finish();
                break;
            case R.id.login_forget:
                startActivity(new Intent(this, ActivityFindPsw.class));
                break;
            case R.id.login_register:
            case R.id.txt_register:
                startActivity(new Intent(this, ActivityRegister.class));
                break;
            case R.id.login_login:
                // login() sets loginType again to 0 or 4 from isLeft, so this value is only a
                // default.
                loginType = 0;
                login();
                break;
            case R.id.login_qq:
                // Set before authorization because the asynchronous callback path reads the field
                // when it builds the request and saves the result.
                loginType = 2;
                thirdPartyLogin(SHARE_MEDIA.QQ);
                break;
            case R.id.login_wx:
                loginType = 1;
                thirdPartyLogin(SHARE_MEDIA.WEIXIN);
                break;
            case R.id.txt_title_left:
                // The guards make a tap on the tab that is already active do nothing, so the views
                // are only toggled on a real change.
                if (!isLeft){
                    isLeft = true;
                    txtTitleLeft.setSelected(true);
                    txtTitleRight.setSelected(false);
                    smsRl.setVisibility(View.GONE);
                    pwdLl.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.txt_title_right:
                if (isLeft){
                    isLeft = false;
                    txtTitleLeft.setSelected(false);
                    txtTitleRight.setSelected(true);
                    smsRl.setVisibility(View.VISIBLE);
                    pwdLl.setVisibility(View.GONE);
                }
                break;
            case R.id.rgt_txt_auth:
                // Whatever is typed, even an empty string, is passed on; no check is made here
                // before requestAuthCode.
                user = inputUser.getText().toString();
                requestAuthCode(v,user);
                break;
        }
    }

    /**
     * Fills the inputs from saved preferences; because handleLoginResult and registration both
     * write an empty USER_psw, the password field comes back empty.
     */
    public void refresh() {
        user = PrefsStore.getString("USER_user", "");
        password = PrefsStore.getString("USER_psw", "");

        inputUser.setText(user);
        inputPsw.setText(password);
    }

    private void login() {
        DensityUtils.hideSoftInput(this, loginLogin);


        // All three inputs are read whatever the mode; only the branch below decides which of them
        // is checked and sent.
        user = inputUser.getText().toString();
        password = inputPsw.getText().toString();
        String code = authTxt.getText().toString();
        if (TextUtils.isEmpty(user)) {
            ToastUtil.show(getResources().getString(R.string.err_null_user));
            return;
        }
        if (isLeft){
            if (TextUtils.isEmpty(password)) {
                ToastUtil.show(getResources().getString(R.string.err_null_psw));
                return;
            }

            // Example: "abc12" has length 5, so the error text is formatted with 6 and 5 and no
            // request is sent.
            if (password.length() < 6) {
                ToastUtil.show(String.format(getResources().getString(R.string.err_psw), 6, password.length()));
                return;
            }
            loginType = 0;
            requestLogin(null,loginType);
        }else {
            if (TextUtils.isEmpty(code)){
                ToastUtil.show(getResources().getString(R.string.err_null_auth));
                return;
            }
            // SMS mode sends open_type 4, and requestLogin then sends the code instead of the
            // password.
            loginType = 4;
            requestLogin(code,loginType);
        }

    }

    private void requestLogin(String code,int open_type){

        DensityUtils.hideSoftInput(this, loginLogin);

        // phone is always sent; open_type 4 adds code, any other value adds password.
        RequestBuilder builder = HttpClient2.newRequest().url("public/login").addParam("phone", user);
        if (open_type == 4){
            builder.addParam("code",code);
        }else {
            builder.addParam("password", password);
        }
        builder.addParam("open_type",open_type);
        builder.build().execute(new BeanCallback<DataBean<BeanUser>>(true) {
            // The response is routed through showBeanInfo so the superclass handling runs first
            // and then handleLoginResult.
            @Override
            public void onResponse(Object o, int id) {
                showBeanInfo((DataBean<BeanUser>) o, id);
            }

            public void showBeanInfo(DataBean<BeanUser> bean, int id) {
                super.showBeanInfo(bean, id);
                handleLoginResult(bean);
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loginLogin.setEnabled(false);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                loginLogin.setEnabled(true);
            }
        });
    }


    /**
     * 第三方登录
     */
    private void thirdPartyLogin(SHARE_MEDIA platform) {
        UMShareAPI.get(mContext).getPlatformInfo(this, platform, new UMAuthListener() {

            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            // The map holds the platform profile; loginWithThirdParty reads the uid, iconurl, name
            // and gender keys from it.
            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                StringBuilder keys = new StringBuilder();
                Set<String> set = map.keySet();
                // only the keys are logged, the values hold tokens
                for (String key : set) {
                    keys.append(key).append("\n");
                }
                LogUtil.log("第三方登录：", "" + keys.toString());
                loginWithThirdParty(map);
            }

            // Authorization failure or cancel leaves loginType set but sends no request.
            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                ToastUtil.show("登录失败");
                LogUtil.log("第三方登录：", "错误" + throwable.getMessage());
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                ToastUtil.show("已取消登录");
            }
        });
    }

    private void handleLoginResult(DataBean<BeanUser> bean) {
        // Only status 1 does anything; any other status leaves the screen as it is, with the
        // button enabled again by onAfter.
        if (bean.getStatus() == 1) {
            PrefsStore.putBoolean("KEY_is_login", bean.getStatus() == 1);
            // Saves the loginType used for this attempt, such as 0, 1, 2, or 4 from SMS mode.
            PrefsStore.putInt("KEY_login_third_type", loginType);//0表示直接登录，1表示微信，2表示qq

            PrefsStore.putString("USER_user", user);
            PrefsStore.putString("USER_psw", ""); //密码不存本地

            BeanUser data = bean.getData();
            // Concatenation turns the numeric id into the uid string used for MyApplication and
            // the push binding.
            String uid = data.getId() + "";
            MyApplication.setUid(uid);
            CartStore.init(this);
            String user_type = data.getUser_type();

            XGPushManager.bindAccount(MyApplication.getInstance(), uid);

            PrefsStore.putString("User_Type", user_type);
            PrefsStore.putString("User_phone", data.getPhone());
            PrefsStore.putString("User_name", data.getNickname());
            PrefsStore.putString("User_email", data.getEmail());
            PrefsStore.putString("User_sex", data.getSex());
            // Concatenation with "" stores the text "null" when getPic returns null.
            PrefsStore.putString("User_pic", data.getPic() + "");

            loginLogin.setEnabled(true);
            // Marks coupon data as stale so CouponManager reloads it after the account changes.
            CouponManager.needsReload = true;
            startActivity(new Intent(this, ActivityMain.class));
            // Broadcasts the login action so that receivers registered for it can react, before
            // this screen finishes.
            sendBroadcast(new Intent("cn.limi.com.login"));
            finish();
        }
    }

    private void loginWithThirdParty(Map<String, String> map) {
        // Maps the platform profile to request fields; gender equal to the literal 男 sends sex 1,
        // and any other value, including a missing key, sends 2; open_type is loginType as a
        // string (1 or 2 here).
        HttpClient2.newRequest().url("public/login")
                .addParam("open_id", map.get("uid"))
                .addParam("pic", map.get("iconurl"))
                .addParam("nickname", map.get("name"))
                .addParam("sex", "男".equals(map.get("gender")) ? 1 : 2)
                .addParam("open_type", loginType + "")
                .build().execute(new BeanCallback<DataBean<BeanUser>>(true) {
            @Override
            public void onResponse(Object o, int id) {
                showBeanInfo((DataBean<BeanUser>) o, id);
            }

            public void showBeanInfo(DataBean<BeanUser> bean, int id) {
                super.showBeanInfo(bean, id);
                handleLoginResult(bean);
            }

            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                loginLogin.setEnabled(false);
                // Only the third-party path shows a loading dialog; onAfter dismisses it whether
                // the request succeeds or fails.
                LoadingHelper.show(ActivityLogin.this);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                loginLogin.setEnabled(true);
                LoadingHelper.dismiss();
            }
        });
    }
}
