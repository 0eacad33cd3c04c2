/*
 * Collects a merchant application (shop name, products, introduction, contact name and phone,
 * account and password) and posts it to the app/become_merchant endpoint with the current uid. The
 * view fields and click routing are filled in by ActivityBecomeTrader_ViewBinding, and only the
 * confirm button leads to submitApply. A submission must pass the field check and then the
 * protocol checkbox. The server's info message is shown as a toast, and the screen closes only on
 * status 1.
 */
package cn.norrilor.user;

import android.view.View;
import android.widget.CheckBox;

import butterknife.BindView;
import butterknife.OnClick;

import cn.cyladex.lija.myui.MyInputEdit;
import cn.yzgx.R;

import com.app.MyApplication;
import com.net.callback.BeanCallback;
import com.net.beanbase.Bean;
import com.net.okhttp.HttpClient2;
import com.belrovel.base.BaseBarActivity;
import com.tools.ToastUtil;

public class ActivityBecomeTrader extends BaseBarActivity {

    /**
     * Set by the generated binding when the activity is created and set back to null on unbind, so
     * they must not be read after that.
     */
    @BindView(R.id.trader_name)
    MyInputEdit traderName;
    @BindView(R.id.trader_product)
    MyInputEdit traderProduct;
    @BindView(R.id.trader_introduce)
    MyInputEdit traderIntroduce;
    @BindView(R.id.trader_phone_name)
    MyInputEdit traderPhoneName;
    @BindView(R.id.trader_phone)
    MyInputEdit traderPhone;
    @BindView(R.id.trader_account)
    MyInputEdit traderAccount;
    @BindView(R.id.trader_account_pwd)
    MyInputEdit traderAccountPwd;
    @BindView(R.id.protocol_cb)
    CheckBox protocolCb;

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();

        txtBarTitle.setText(R.string.user_to_trader);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_become_trader;
    }

    @OnClick({R.id.protocol_tv, R.id.txt_confirm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.protocol_tv:
                break;
            case R.id.txt_confirm:
                submitApply();
                break;
        }
    }

    private void submitApply() {
        String name = traderName.getText().toString();
        String product = traderProduct.getText().toString();
        String introduce = traderIntroduce.getText().toString();
        String phoneName = traderPhoneName.getText().toString();
        String phone = traderPhone.getText().toString();
        String account = traderAccount.getText().toString();
        String pwd = traderAccountPwd.getText().toString();
        // The introduction is left out of this check, so it may be sent empty; when the check
        // fails nothing is sent.
        if (checkNotBlank(name, product, phoneName, phone, account, pwd)) {
            // The agreement is checked only after the fields pass, so blank fields never reach
            // this toast.
            if (!protocolCb.isChecked()) {
                ToastUtil.showToast(getString(R.string.error_no_accept_protocol));
                return;
            }

            HttpClient2.getInstance().path("app/become_merchant")
                    .param("uid", MyApplication.getUid())
                    .param("merchant_name", name)
                    .param("project", product)
                    .param("about", introduce)
                    .param("name", phoneName)
                    .param("phone", phone)
                    .param("username", account)
                    .param("password", pwd)
                    .build()
                    .enqueue(new BeanCallback() {
                        @Override
                        public void onSuccess(Object response, int biz) {
                            // Success is routed into showBeanInfo so both callback paths share the
                            // same toast-and-close handling.
                            showBeanInfo((Bean) response, biz);
                        }

                        @Override
                        public void showBeanInfo(Bean bean, int biz) {
                            super.showBeanInfo(bean, biz);
                            if (bean == null) return;

                            ToastUtil.showToast(bean.getInfo());
                            // Any other status keeps the form open with its entries, so the user
                            // can correct them and submit again.
                            if (bean.getStatus() == 1) {
                                finish();
                            }
                        }
                    });
        }
    }
}
