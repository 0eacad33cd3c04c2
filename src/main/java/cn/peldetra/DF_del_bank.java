/*
 * Confirms removal of one bank card with an SMS code sent to the user's stored phone. The prompt
 * shows that phone. The send button posts to public/send_sms and, on the right reply, counts down
 * through mHandler from a worker thread. The OK button posts the typed code with the card id to
 * member/bank_card. Only a reply status of 1 reports position and bankId to the listener and
 * closes the dialog; any other reply leaves it open for another try. With no stored phone, the
 * send button opens ActivityMyInfo and closes instead of sending.
 */
package cn.peldetra;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import cn.norrilor.user.ActivityMyInfo;
import cn.yzgx.R;

import com.app.DensityUtils;
import com.app.MyApplication;
import com.app.PrefsStore;
import com.app.degexce.LogUtil;
import com.net.beanbase.Bean;
import com.net.beanbase.DataBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.tools.ToastUtil;

import okhttp3.Request;

public class DF_del_bank extends DialogFragment {


    private TextView infoText;
    private EditText codeInput;
    private TextView sendCodeText;
    private TextView okText;

    private View view;
    private String info;
    /**
     * Read from PrefsStore in onCreateView and empty when none is stored; sendSmsCode checks it
     * and submitDelete sends it unchanged.
     */
    private String phone;
    /**
     * Overwritten with the input text on each OK press, before the empty check.
     */
    String code ="";
    private String bankId;

    private OnBankDeletedListener listener;

    /**
     * Used by the framework to rebuild the dialog; position and bankId come back from the arguments.
     */
    public DF_del_bank() {
    }

    /**
     * position and bankId are not used here; they are handed back unchanged to onBankDeleted so
     * the caller can drop the right row. Kept in the arguments so a rebuilt dialog still has them.
     */
    public DF_del_bank(int position,String bankId) {
        Bundle args = new Bundle();
        args.putInt("position", position);
        args.putString("bankId", bankId);
        setArguments(args);
    }

    /**
     * Restored from the arguments in onCreateView; the two-argument constructor only puts it in
     * the bundle.
     */
    int position;

    public void setOnBankDeletedListener(OnBankDeletedListener listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Arguments are read here rather than kept in fields by the constructor, so an instance
        // rebuilt by the framework gets the values saved in its bundle.
        position = getArguments().getInt("position");
        bankId = getArguments().getString("bankId");
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A tap outside the dialog does not close it, so the typed code stays in place.
        getDialog().setCanceledOnTouchOutside(false);
        view = inflater.inflate(R.layout.layout_df_device_del, container);
        infoText = (TextView) view.findViewById(R.id.txt_info);
        codeInput = (EditText) view.findViewById(R.id.input_code);
        sendCodeText = (TextView) view.findViewById(R.id.txt_send_code);
        okText = (TextView) view.findViewById(R.id.txt_ok);
        info = getResources().getString(R.string.info_del_bank);
        phone =  PrefsStore.getString( "User_phone", "");
        // Fills the stored phone into the resource text; an empty phone is formatted as an empty
        // string.
        infoText.setText(String.format(info, phone));
        sendCodeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendSmsCode();
            }
        });
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitDelete();
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, once the dialog window exists, with the 300 by 220 dp size
        // converted to pixels by DensityUtils.
        getDialog().getWindow().setLayout(DensityUtils.dip2px(getActivity(),300),
                DensityUtils.dip2px(getActivity(),220));

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Sends uid, del=1, phone, the typed code and bankId. An empty code shows a toast and sends
     * nothing.
     */
    private void submitDelete() {
        code = codeInput.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show("请输入验证码");
            return;
        }
        HttpClient2.post()
                .url("member/bank_card")
                .addParam("uid", MyApplication.getUid())
                .addParam("del",1)
                .addParam("phone", phone)
                .addParam("phone_code", code)
                .addParam("id", bankId)
                .build()
                .execute(new BeanCallback(true){
                    @Override
                    public void onResponse(Object beanData, int unique) {
                        showBeanInfo((Bean) beanData,unique);
                    }

                    @Override
                    public void onAfter(int unique) {
                        super.onAfter(unique);
                        // Re-enabled when the request ends, whatever its outcome; with onBefore
                        // below this keeps OK from submitting twice while one request is in
                        // flight.
                        okText.setEnabled(true);
                    }

                    @Override
                    public void onBefore(Request request, int unique) {
                        super.onBefore(request, unique);
                        okText.setEnabled(false);
                    }

                    @Override
                    public void showBeanInfo(Bean bean, int unique) {
                        // The base handling runs first. Status 1 is the only case that notifies
                        // and closes, so a wrong code keeps the dialog and input for a retry.
                        super.showBeanInfo(bean, unique);
                        LogUtil.log("解绑：","getCode:"+bean.getStatus());
                        if(bean.getStatus()==1){//解绑成功
                            if (null != listener) {
                                // The listener is optional; without one the dialog still closes on
                                // success.
                                listener.onBankDeleted(position,bankId);
                            }
                            DF_del_bank.this.dismiss();
                        }
                    }
                });
    }
    private void sendSmsCode() {
        // An empty stored phone means no code can be sent, so the user is taken to ActivityMyInfo
        // and this dialog is dismissed.
        if(TextUtils.isEmpty(phone)){
            ToastUtil.show("请先绑定手机号");
            Intent it = new Intent(getActivity(), ActivityMyInfo.class);
            getActivity().startActivity(it);
            dismiss();
            return;
        }
        HttpClient2.post()
                .url("public/send_sms")
                .addParam("phone", phone)
                .addParam("send", "sendcode")
                .build()
                .execute(new BeanCallback(){
                    @Override
                    public void showBeanInfo(Bean bean, int unique) {
                        // Both callback paths go into onSmsResult, so the reply is handled the
                        // same whichever one the callback base invokes.
                        onSmsResult((DataBean) bean,unique);
                    }

                    @Override
                    public void onResponse(Object beanData, int unique) {
                        onSmsResult((DataBean) beanData,unique);

                    }

                    @Override
                    public void onBefore(Request request, int unique) {
                        super.onBefore(request, unique);
                        sendCodeText.setEnabled(false);
                    }

                    @Override
                    public void onAfter(int unique) {
                        super.onAfter(unique);
                        sendCodeText.setEnabled(true);
                    }

                    public void onSmsResult(DataBean bean, int unique) {
                        // Inside this anonymous class super.showBeanInfo reaches the BeanCallback
                        // implementation, not the override above, which would loop back into
                        // onSmsResult.
                        super.showBeanInfo(bean, unique);
                        // Only a status of 11 starts the countdown; any other reply leaves the
                        // button text unchanged.
                        if (bean.getStatus() == 11) {
                            // count down 60 seconds on the send button
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    // Posts 60, 59, and so on down to 1, one per second. The label
                                    // reads 60 down to 2 and returns to its send text on the last
                                    // message, about 59 seconds after the first.
                                    for (int i = 60; i > 0; i--) {
                                        Message msg = mHandler.obtainMessage();
                                        msg.what = 1;
                                        msg.arg1 = i;
                                        mHandler.sendMessage(msg);
                                        try {
                                            Thread.sleep(1000);
                                        } catch (InterruptedException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }).start();
                        }
                    }
                });
    }

    /**
     * The no-argument Handler constructor binds it to the Looper of the thread that creates the
     * fragment. The countdown thread only posts messages, and every text change happens on that
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                int seconds = msg.arg1;
                // A value of 1 restores the send label instead of showing 1.
                if (seconds <= 1) {
                    sendCodeText.setText("发送验证码");
                } else {
                    sendCodeText.setText("" + seconds);
                }
            }
        }
    };

    /**
     * Implemented by the caller to learn which row to drop after the server accepts the deletion.
     */
    public interface OnBankDeletedListener {
        void onBankDeleted(int position, String bankId);
    }
}
