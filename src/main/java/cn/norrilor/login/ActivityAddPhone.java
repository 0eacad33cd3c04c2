/*
 * Screen that makes the signed-in user bind a phone number, or else log out entirely. Clicks
 * arrive through onViewClicked: the rgt_txt_auth view hands the typed number to the inherited
 * requestAuthCode, the login view runs bindPhone, and login_no_msg runs logout. bindPhone posts
 * uid, code, phone and an optional tg_id to app/update_tgid. On status 1 it replaces the stored
 * uid, user type, nickname and phone, binds the push account and opens ActivityMain. logout clears
 * that same state and also opens ActivityMain; both paths finish this screen.
 */
package cn.norrilor.login;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import cn.landerix.BeanUser;
import cn.norrilor.ActivityMain;
import cn.yzgx.R;

import com.app.MyApplication;
import com.app.PrefsStore;
import com.app.degexce.LogUtil;
import com.net.callback.BeanCallback;
import com.net.beanbase.Bean;
import com.net.beanbase.DataBean;
import com.net.okhttp.HttpClient2;
import com.net.okhttp.builder.RequestBuilder;
import com.tencent.android.tpush.XGPushManager;
import com.tools.ToastUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

/**
 * 添加手机
 */
public class ActivityAddPhone extends AuthCodeActivity{
    /**
     * These fields are assigned directly by ActivityAddPhone_ViewBinding, so they must stay
     * non-private; unbind sets them back to null.
     */
    EditText rgtPhone;
    EditText rgtAuth;
    EditText rgtTgCode;
    TextView rgtTxtAuth;
    TextView rgtLogin;

    /**
     * Set by bindPhone before the request goes out and read back in the response callback to store
     * under User_phone.
     */
    private String phone;

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();

        rgtLogin.setEnabled(true);  //总是可以点击
        txtBarTitle.setText(R.string.please_bind_phone);
        imgBarLeft.setVisibility(View.GONE);
    }


    /**
     * All three click listeners set in ActivityAddPhone_ViewBinding land here; an id not listed
     * falls through and does nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rgt_txt_auth:
                // The number is read at click time, so the code is requested for whatever is in
                // the box right now.
                requestAuthCode(view,rgtPhone.getText().toString());
                break;
            case R.id.login: //绑定手机
                bindPhone();
                break;
            case R.id.login_no_msg: //退出登录
                logout();
                break;
        }
    }


    /**
     * 绑定手机
     */
    private void bindPhone(){

        // Phone and code are checked only for emptiness; any non-empty text is sent, and the
        // server decides whether the pair is valid.
        phone = rgtPhone.getText().toString();
        if (TextUtils.isEmpty(phone)){
            ToastUtil.show(getString(R.string.hint_mobile));
            return;
        }

        String authCodeInput = rgtAuth.getText().toString();
        if (TextUtils.isEmpty(authCodeInput)){
            ToastUtil.show(getString(R.string.hint_auth));
            return;
        }

        String tgCode = rgtTgCode.getText().toString();
        RequestBuilder builder = HttpClient2.request().url("app/update_tgid")
                .addParam("uid", MyApplication.getUid())
                .addParam("code", authCodeInput)
                .addParam("phone", phone);
        // tg_id is only added when the third box has text, so an empty box sends no tg_id
        // parameter at all rather than an empty value.
        if (!TextUtils.isEmpty(tgCode)){
            builder.addParam("tg_id", tgCode);
        }
        // BeanCallback can deliver a result through either showBeanInfo or onResponse; both are
        // routed to onBindResult so the same handling runs whichever one the base class calls.
        builder.build().execute(new BeanCallback(true) {
            @Override
            public void showBeanInfo(Bean beanBase, int flag) {
                onBindResult((DataBean) beanBase, flag);
            }

            @Override
            public void onResponse(Object response, int flag) {
                onBindResult((DataBean) response, flag);
            }

            // The base showBeanInfo runs first for its default handling. After that, only status 1
            // acts here; any other status does nothing more, and only a null result shows the
            // failure toast.
            public void onBindResult(DataBean<BeanUser> beanBase, int flag) {
                super.showBeanInfo(beanBase, flag);
                if (beanBase!=null){
                    if (beanBase.getStatus()==1){
                        PrefsStore.putString("User_phone",phone); //绑定手机
                        BeanUser user = beanBase.getData();
                        // The uid from the response replaces the current one and is also the
                        // account bound for push, so pushes follow the newly bound user.
                        MyApplication.setUid(String.valueOf(user.getId()));
                        String userType = user.getUser_type();
                        String uid = String.valueOf(user.getId());
                        XGPushManager.bindAccount(MyApplication.getInstance(), uid);

                        PrefsStore.putString("User_Type", userType);
                        PrefsStore.putString("User_name",user.getNickname()); //昵称

                        // Opening ActivityMain and then finishing means Back will not return to
                        // this bind form.
                        navigateTo(ActivityMain.class);
                        finish();
                    }
                }else{
                    ToastUtil.show("绑定失败");
                }
            }
        });
    }

    /**
     * logout
     * <p>
     * 三方登录，清除app login 状态
     */
    private void logout() {

        // 1. cancel bind push account
        unbindPushAccount();
        // 2. 清除记录的用户uid
        MyApplication.setUid(null);

        // 3. 设置user type 为0
        PrefsStore.putString("User_Type", "0");

        // 4. 如果三方登录 cancel auth
        revokeThirdPartyAuth();

        // 5. logout state
        PrefsStore.putBoolean("KEY_is_login", false);
        // Profile strings are overwritten with empty values rather than removed, alongside
        // KEY_is_login false and User_Type "0".
        PrefsStore.putString("User_phone","");
        PrefsStore.putString("User_name","");
        PrefsStore.putString("User_email","");
        PrefsStore.putString("User_sex","");
        PrefsStore.putString("User_pic","");

        navigateTo(ActivityMain.class);
        finish();
    }

    /**
     * cancel bind信鸽 账号
     */
    private void unbindPushAccount(){
        // This reads the uid from MyApplication, so logout must call it before clearing the uid;
        // with no uid there is no push account to remove, and it returns.
        String uid = MyApplication.getUid();
        if (TextUtils.isEmpty(uid))
            return;
        XGPushManager.delAccount(MyApplication.getInstance(), uid);
    }

    /**
     * cancel 三方登录授权
     */
    private void revokeThirdPartyAuth(){
        // KEY_login_third_type picks which authorisation to revoke: 1 revokes SHARE_MEDIA.WEIXIN
        // and 2 revokes SHARE_MEDIA.QQ. 0, the default when unset, or any other value revokes
        // nothing.
        int thirdPartyType = PrefsStore.getInt("KEY_login_third_type",0);
        switch (thirdPartyType){
            case 1:
                UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN,authListener);
                break;
            case 2:
                UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.QQ,authListener);
                break;
        }
    }

    /**
     * This only logs the outcome of deleteOauth; logout never reads it, so a failed revocation
     * does not stop the local logout.
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
            LogUtil.log("取消第三方授权：","成功："+share_media.getName());
        }

        @Override
        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
            LogUtil.log("取消第三方授权：","错误："+share_media.getName()+":"+throwable.getMessage());
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media, int i) {

        }
    };

    @Override
    public int getLayoutId() {
        // ActivityAddPhone_ViewBinding looks up its views in this layout, so every required id it
        // names must exist here.
        return R.layout.activity_add_phone;
    }
}
