/*
 * A non-cancelable dialog fragment for binding or changing the user's phone number with SMS codes.
 * status selects the step. In step 1, used when a phone is stored, a code is sent to that phone
 * and entered. In step 2 a new number and its code are posted to member/update, together with the
 * step-1 code kept in verifyCode. Confirming step 1 makes no network call: it stores the code,
 * switches to step 2, clears the inputs and stops the shared AuthCodeTimer. On a status-1 response
 * the new phone is saved to PrefsStore, the listener is told, and the dialog closes.
 */
package cn.peldetra;

import android.app.Dialog;
import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.norrilor.login.AuthCodeTimer;
import cn.yzgx.R;

import com.app.DensityUtils;
import com.app.MyApplication;
import com.app.PrefsStore;
import com.net.beanbase.Bean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.tools.ToastUtil;

import okhttp3.Request;

public class DF_bind_phone extends DialogFragment{


	private Context mContext;
	private View view;
	private TextView txtHint;
	private EditText inputPhone;
	private TextView txtPhone;
	private EditText inputCode;
	private TextView txtSendCode;
	private TextView txtOk;
	private Resources resources;
	private String savedPhone;
	private View contentLayout;
	private String verifyCode;//旧手机的验证码，随绑定请求交服务器核对
	/**
	 * Overwritten in onCreate from the stored phone, so this initial value never decides the first
	 * step.
	 */
	int status = 1;//1.发送验证码，2，新的手机号
	/**
	 * Holds the number from the last step-2 submit; the response callback saves this value.
	 * sendCode uses its own local phone instead.
	 */
	String phone = "";
	private String secondText;
	PhoneBoundListener callback;

	public interface PhoneBoundListener {
		void onPhoneBound(String phone);
	}

	public DF_bind_phone() {
	}

	/**
	 * The callback lives only in a field, so a fragment recreated through the empty constructor
	 * has a null callback, which submit tolerates.
	 */
	public DF_bind_phone(PhoneBoundListener callback) {
		this.callback = callback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = getActivity();
		resources = getResources();
		// With no stored phone there is no old number to verify, so the dialog starts directly at
		// the new-number step.
		savedPhone = PrefsStore.getString("User_phone","");
		if (TextUtils.isEmpty(savedPhone)) {
			status = 2;
		} else {
			status = 1;
		}
		setStyle(STYLE_NORMAL,R.style.stytle_t50);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		// The platform cancels nothing, neither by back key nor by outside touch; outside touches
		// are handled by the root touch listener in bindViews.
		Dialog dialog = new Dialog(getActivity());
		dialog.setCancelable(false);
		dialog.setCanceledOnTouchOutside(false);
		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// Suffix added to the countdown seconds on the send-code button.
		secondText = getResources().getString(R.string.second);
		view = inflater.inflate(R.layout.layout_pop_bindphone, container,false);
		bindViews();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Needs the views found in bindViews, so it runs only after they are assigned.
	 */
	private void updateForStatus() {
		if (status == 2) {
			txtPhone.setVisibility(View.GONE);
			inputPhone.setVisibility(View.VISIBLE);
			txtOk.setText(resources.getString(R.string.refer));
			txtHint.setText("验证码将以短信的方式发送到你的新手机，请在60s内输入你的验证码。");
		} else {
			txtPhone.setVisibility(View.VISIBLE);
			inputPhone.setVisibility(View.GONE);
			txtOk.setText(resources.getString(R.string.modify_phone_next));
			txtHint.setText("验证码将以短信的方式发送到你的旧手机，请在60s内输入你的验证码。");
		}
	}

	private void bindViews() {
		contentLayout = view.findViewById(R.id.layout);
		txtHint = (TextView) view.findViewById(R.id.txt_1);
		inputPhone = (EditText) view.findViewById(R.id.input_phone);
		txtPhone = (TextView) view.findViewById(R.id.txt_phone);
		inputCode = (EditText) view.findViewById(R.id.input_code);
		txtSendCode = (TextView) view.findViewById(R.id.txt_send_code);
		txtOk = (TextView) view.findViewById(R.id.txt_ok);
		// The stored phone is shown read-only for step 1.
		txtPhone.setText(savedPhone);
		updateForStatus();
		view.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View view, MotionEvent event) {
				if (!DensityUtils.isTouchInView(contentLayout, event)) {
					dismiss();
				}
				return false;
			}
		});
		txtSendCode.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				sendCode();
			}
		});
		txtOk.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				submit();
			}
		});
	}

	private void submit() {
		String code = inputCode.getText().toString();
		if (status == 2) {
			phone = inputPhone.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.show("请输入手机号");
			}
			if (TextUtils.isEmpty(code)) {
				ToastUtil.show("请输入验证码");
				return;
			} else {
				// The entered number must match the number the singleton AuthCodeTimer last sent
				// to. For example, if the code went to number A and the field now holds B, both
				// fields are cleared and a new code must be sent.
				String sendToPhone = AuthCodeTimer.getInstance().getPhone();
				if (!phone.equals(sendToPhone)) {
					ToastUtil.show("请重新发送验证码");
					inputPhone.setText("");
					inputCode.setText("");
					return;
				}
				HttpClient2.getInstance().url("member/update").addParam("uid", MyApplication.getUid())
						.addParam("phone",phone).addParam("code", code).addParam("old_code", verifyCode).build().execute(new BeanCallback(true) {
					@Override
					public void onResponse(Object resp, int id) {
						showBeanInfo((Bean)resp,id);
					}

					@Override
					public void onBefore(Request request, int id) {
						super.onBefore(request, id);
						// Disabled during the request so repeated taps do not resubmit; onAfter
						// enables it again.
						txtOk.setEnabled(false);
					}

					@Override
					public void onAfter(int id) {
						super.onAfter(id);
						txtOk.setEnabled(true);
					}

					@Override
					public void showBeanInfo(Bean bean, int id) {
						super.showBeanInfo(bean, id);
						if (bean != null) {
							// A non-1 status leaves the dialog open and the inputs unchanged.
							if(bean.getStatus() == 1){
								PrefsStore.putString("User_phone",phone);
								if (callback != null) {
									callback.onPhoneBound(phone);
								}
								DF_bind_phone.this.dismiss();
							}
						} else {
							ToastUtil.show("绑定失败");
						}
					}
				});
			}
		} else {
			if (TextUtils.isEmpty(code)) {
				ToastUtil.show("请输入验证码");
				return;
			} else {
				// The old phone's code is not checked here; it is kept and sent later as old_code
				// with the new number.
				verifyCode = code;
				status = 2;
				updateForStatus();
				inputPhone.setHint("请输入更换的手机号");
				inputCode.setText("");
				inputPhone.setText("");
				// Stops the countdown that was running for the old phone.
				AuthCodeTimer.getInstance().stop();
			}
		}
	}

	@Override
	public void onDestroyView() {
		// Stops the shared timer before the views go away, so its listener no longer updates this
		// fragment's views.
		AuthCodeTimer.getInstance().stop();
		super.onDestroyView();
	}

	/**
	 * Sends to the typed number in step 2 and to the stored phone in step 1; an empty typed number
	 * stops with a prompt.
	 */
	private void sendCode() {
		String phone = "";
		if (status == 2) {
			phone = inputPhone.getText().toString();
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.show("请输入手机号");
				return;
			}
		} else {
			phone = savedPhone;
		}
		// The timer is a singleton, so this listener replaces any earlier one each time a code is
		// sent.
		AuthCodeTimer.getInstance().setListener(new AuthCodeTimer.Listener() {
			@Override
			public void onSent(String phone) {
				txtSendCode.setEnabled(false);
			}
			@Override
			public void onCodeReady(String phone) {
			}

			@Override
			public void onFailed() {
				txtSendCode.setEnabled(true);
				txtSendCode.setText(mContext.getResources().getString(R.string.auth_get));
			}
			@Override
			public void onTick(int preSecond) {
				// Shows the remaining seconds followed by the suffix, for example 42 and the
				// suffix.
				txtSendCode.setText(preSecond + secondText);
			}
		}).sendCode(phone);
		// Disabled at once, before onSent is called; only onFailed enables it again here.
		txtSendCode.setEnabled(false);
	}

}
