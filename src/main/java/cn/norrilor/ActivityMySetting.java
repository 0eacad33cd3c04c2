/*
 * Settings screen that opens help, feedback and password pages, clears the cache after
 * confirmation, asks for storage permission for the version item, and logs out. onViewClicked
 * dispatches on the clicked view's id. Logout runs a fixed order: the push account is unbound
 * while the uid is still stored, then session preferences and third-party authorization are
 * cleared. After that a logout broadcast is sent and the login screen is opened on a cleared task.
 */
package cn.norrilor;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.peldetra.DialogSure;
import cn.norrilor.login.ActivityFindPsw;
import cn.norrilor.login.ActivityLogin;
import cn.norrilor.msg.html.ActivityHtml;
import cn.norrilor.user.ActivityReferIdea;
import cn.yzgx.R;

import com.app.MyApplication;
import com.app.PrefsStore;
import com.app.DensityUtils;
import com.app.degexce.LogUtil;
import com.belrovel.base.BaseRefreshActivity;
import com.tencent.android.tpush.XGPushManager;
import com.tools.CacheUtil;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.solvefen.StoragePermissionRequester;

import java.util.Map;

public class ActivityMySetting extends BaseRefreshActivity {
	@Override
	public void onAfterCreate() {
		super.onAfterCreate();
		setBarTitle("设置");
		txtVersion.setText(DensityUtils.getVersionName(this));
	}
	
	@Override
	public int getLayoutId() {
		return R.layout.layout_setting;
	}
	
	TextView txtQuit, txtIdea, txtVersion;
	LinearLayout layoutVersion;
	
	public void onViewClicked(View v) {
		switch (v.getId()) {
		case R.id.txt_help:
			Intent intent = new Intent(this, ActivityHtml.class);
			intent.putExtra("KEY_TYPE", 1);
			startActivity(intent);
			break;
		case R.id.txt_feedback:
			navigateTo(ActivityReferIdea.class);
			break;
		case R.id.txt_pwd:
			Intent intentPws = new Intent(this,ActivityFindPsw.class);
			intentPws.putExtra("name","修改密码");
			startActivity(intentPws);
			break;
		case R.id.txt_quit:
			quit();
			break;
		case R.id.txt_idea://清除缓存
			// The cache is cleared only from the confirm callback; dismissing the dialog leaves it
			// untouched.
			new DialogSure.Builder().setTitle("").setInfo("按\"确认\"清除缓存").setOnConfirmListener(new DialogSure.OnConfirmListener() {
				@Override
				public void onConfirm() {
					CacheUtil.clearCache(ActivityMySetting.this);
				}
			}).show(getSupportFragmentManager());

			break;
		case R.id.layout_version://进行版本更新的地方
			StoragePermissionRequester requester = new StoragePermissionRequester(ActivityMySetting.this);
			requester.requestPermission();
		default:
			break;
		}
	}
	/**
	 * 公共注销
	 */
	private void quit() {
		// Must run before setUid(null), because unbindPush reads the uid and returns early when it
		// is empty.
		unbindPush();
		MyApplication.setUid(null);
		PrefsStore.putString("User_Type", "0");
		deleteThirdPartyAuth();
		PrefsStore.putBoolean("KEY_is_login",false);
		//发送注销广播
		Intent intent = new Intent();
		// Receivers registered for this action learn of the logout before the login screen
		// replaces the task.
		intent.setAction("cn.limi.com.logout");
		sendBroadcast(intent);
		startActivityClearTask(ActivityLogin.class); //页面跳转
	}

	/**
	 * 根据类型把第三方的注销。
	 */
	private  void  deleteThirdPartyAuth(){
		// Type 1 revokes WeChat authorization and type 2 QQ; the default 0 or any other value
		// revokes nothing.
		int type = PrefsStore.getInt("KEY_login_third_type",0);
		switch (type) {
			case 1:
				UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, umAuthListener);
				break;
			case 2:
				UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.QQ, umAuthListener);
				break;
		}

	}

	/**
	 * 注销时解绑推送账号
	 */
	private void unbindPush() {
		String uid = MyApplication.getUid();
		// With no uid there is no push account to remove.
		if (TextUtils.isEmpty(uid))
			return;
		XGPushManager.delAccount(MyApplication.getInstance(), uid);
	}

	/**
	 * 第三方登录后，用来注销第三方登录授权之用
	 */

	UMAuthListener umAuthListener = new UMAuthListener() {
		/**
		 * @desc 授权开始的回调
		 * @param platform 平台名称
		 */
		@Override
		public void onStart(SHARE_MEDIA platform) {

		}

		/**
		 * @desc 授权成功的回调
		 * @param platform 平台名称
		 * @param action 行为序号，开发者用不上
		 * @param data 用户资料返回
		 */
		@Override
		public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
			LogUtil.log("取消第三方授权：","成功：" + platform.getName());
		}

		/**
		 * @desc 授权失败的回调
		 * @param platform 平台名称
		 * @param action 行为序号，开发者用不上
		 * @param t 错误原因
		 */
		@Override
		public void onError(SHARE_MEDIA platform, int action, Throwable t) {
			LogUtil.log("取消第三方授权：","错误：" + platform.getName() + ":" + t.getMessage());
		}

		/**
		 * @desc 授权取消的回调
		 * @param platform 平台名称
		 * @param action 行为序号，开发者用不上
		 */
		@Override
		public void onCancel(SHARE_MEDIA platform, int action) {

		}

	};


}
