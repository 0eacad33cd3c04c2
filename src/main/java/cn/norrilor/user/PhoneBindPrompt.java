/*
 * Checks whether a phone number is stored in preferences and shows an alert asking the user to
 * bind one. Choosing the bind button closes the alert and opens the DF_bind_phone dialog fragment
 * on the activity's support fragment manager.
 */
package cn.norrilor.user;

import android.content.DialogInterface;
import android.support.v4.app.FragmentActivity;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import cn.peldetra.DF_bind_phone;
import cn.yzgx.R;

import com.app.PrefsStore;

public class PhoneBindPrompt {
	private FragmentActivity activity;

	public PhoneBindPrompt(FragmentActivity activity) {
		this.activity = activity;
	}

	/**
	 * True only when the stored User_phone string is neither null nor empty.
	 */
	public boolean hasPhoneNumber() {
		return !TextUtils.isEmpty(PrefsStore.getString("User_phone", ""));
	}

	public void show() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				activity);
		builder.setIcon(R.mipmap.logo);
		builder.setTitle("警告");
		builder.setMessage("您的账号没有手机号，请绑定手机号。");
		builder.setPositiveButton("绑定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						new DF_bind_phone(new DF_bind_phone.PhoneBoundListener() {

							@Override
							public void onPhoneBound(String text) {

							}
						}).show(activity.getSupportFragmentManager(),
								"DF_bind_phone");
					}
				});
		builder.setNegativeButton("取消",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				});
		AlertDialog dialog = builder
				.create();
		// Taps outside the alert do not close it, so the user must pick one of the two buttons.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}
}
