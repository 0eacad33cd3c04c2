/*
 * Lets the user top up their balance. The amount is typed into a field limited by
 * DecimalInputFilter, and the payment method is picked from a radio group. Pressing OK validates
 * both, sends member/recharge, and passes the returned data to the Alipay payer or to
 * PaymentJsonRequester, depending on the chosen type. The type field carries the choice from
 * submitRecharge to the response handler. A successful payment result posts RechargeSuccessEvent
 * on EventBus and closes the screen.
 */
package cn.norrilor.user;

import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import cn.event.RechargeSuccessEvent;
import cn.obbelix.DecimalInputFilter;
import cn.yzgx.R;
import cn.push.pay.PayResultCallback;
import cn.push.pay.alipay.AlipayPayer;
import cn.yzgx.pay.wechat.PaymentJsonRequester;

import com.app.MyApplication;
import com.net.callback.BeanCallback;
import com.net.beanbase.Bean;
import com.net.beanbase.DataBean;
import com.net.okhttp.HttpClient2;
import com.belrovel.base.BaseBarActivity;
import com.tools.ToastUtil;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityRecharge extends BaseBarActivity implements PayResultCallback {

    EditText balanceEt;
    TextView exchangeType;
    RadioButton weixinRb;
    RadioButton alipayRb;
    RadioGroup rg;
    @Override
    public int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    public void onAfterCreate() {
       super.onAfterCreate();
        txtBarTitle.setText(R.string.recharge_balance);
        // Limits what can be typed into the amount field to what DecimalInputFilter accepts.
        InputFilter[] filters = { new DecimalInputFilter() };
        balanceEt.setFilters(filters);
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_ok:
                submitRecharge();
                break;
        }
    }

    private void submitRecharge(){
        String inputBalance =balanceEt.getText().toString();
        if (TextUtils.isEmpty(inputBalance)){
            ToastUtil.show(getString(R.string.please_input_your_recharge_balance));
            return;
        }
        int checkedRadioButtonId = rg.getCheckedRadioButtonId();
        // Reset on each submit. With no button checked, getCheckedRadioButtonId returns -1 and
        // type stays -1, so the request is not sent.
        type=-1;
        if (checkedRadioButtonId==R.id.alipay_rb){
            type =1;
        }else if (checkedRadioButtonId==R.id.weixin_rb){
            type=7;
        }
        if (type == -1){
            ToastUtil.show(getString(R.string.please_select_pay_type));
            return;
        }
        HttpClient2.newRequest().url("member/recharge").addParam("uid",MyApplication.getUid())
                .addParam("money",inputBalance).addParam("pay_type",type).build().execute(new BeanCallback(){
            @Override
            public void showRawInfo(Object o, int requestType) {
                showDataBean((DataBean) o, requestType);
            }
            @Override
            public void showBeanInfo(Bean bean, int requestType) {
                showDataBean((DataBean) bean, requestType);
            }
            public void showDataBean(DataBean dataBean, int requestType) {
                super.showBeanInfo(dataBean, requestType);
                // Payment starts only when the response carries data. Otherwise, nothing further
                // happens.
                if (dataBean != null && dataBean.getData() != null ) {
                    handlePayData(dataBean);
                }

            }

        });

    }

    JSONObject payJson;
    /**
     * The pay-type code written by submitRecharge: 1 for Alipay, 7 for WeChat. handlePayData reads
     * it when the response arrives, so it holds whatever the latest submit set.
     */
    private int type;
    private void handlePayData(DataBean dataBean){
        //1 - 支付宝 ； 7 - 微信
        try {
            switch (type) {
                case 1:
                    // For Alipay, the response data is passed on as its string form.
                    new AlipayPayer(this).pay(type, dataBean.getData().toString(), this);
                    break;
                case 7:
                    // For WeChat, the data must parse as a JSON object. A JSONException is caught
                    // below and only logged, so no payment is started.
                    payJson = new JSONObject(dataBean.getData().toString());
                    new PaymentJsonRequester(this).pay(type, payJson, this);
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public void onPayResult(boolean isSuccess, int type) {
        // A failed payment leaves the screen open so the user can try again.
        if (isSuccess){
            EventBus.getDefault().post(new RechargeSuccessEvent());
            finish();
        }
    }
}
