/*
 * Hosts the app's main screen: a bottom menu of tabs whose fragments share the layout_main
 * container. Each fragment is tagged by its simple class name, added once and afterwards only
 * shown while the others are hidden. CartStore notifies this activity of cart changes, which
 * update the badge on the cart tab. onAfterCreate must build the menu arrays and find topLayout
 * before any tab is selected, because updateMenuUI reads them. Static helpers route ad links to
 * pages and claim coupons, using currentInstance to show results. A local broadcast receiver only
 * logs pushed custom messages.
 */
package cn.norrilor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.landerix.BeanGetCoupon;
import cn.landerix.ParserJson.BeanAd;
import cn.peldetra.DialogCouponsBuilder;
import cn.norrilor.categorygoods.F_category;
import cn.norrilor.goods.ActivityGoodsDetail;
import cn.norrilor.goods.ActivityGoodsList;
import cn.norrilor.goods.F_shopping_cart;
import cn.norrilor.index.F_index;
import cn.norrilor.login.ActivityAddPhone;
import cn.norrilor.topic.ActivityRingDetail;
import cn.norrilor.topic.ActivityTopicDetail;
import cn.yzgx.R;

import com.app.MyApplication;
import com.app.PrefsStore;
import com.app.DensityUtils;
import com.app.degexce.LogUtil;
import com.shop.dao.CartStore;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.callback.Callback;
import com.net.beanbase.DataBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.belrovel.base.BaseActivity;
import com.tencent.android.tpush.XGPushManager;
import com.tools.StatusBarHelper;
import com.tools.ToastUtil;
import com.solvefen.StoragePermissionRequester;

import java.util.Calendar;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class ActivityMain extends BaseActivity implements OnFragmentChangeListener, CartStore.CartChangeListener {
	/*********************************推送************************************/
	public static ActivityMain currentInstance;
	//for receive customer msg from jpush server
	private MessageReceiver messageReceiver;
	/**
	 * The only action the receiver's filter accepts and the only one onReceive acts on.
	 */
	public static final String MESSAGE_RECEIVED_ACTION = "com.example.jpushdemo.MESSAGE_RECEIVED_ACTION";

	public static final String KEY_TITLE = "title";
	public static final String KEY_MESSAGE = "message";
	public static final String KEY_EXTRAS = "extras";
	
	/**
	 * Last cart count written to the badge by updateCartBadge.
	 */
	int goodsCount;
	@Override
	public void handleIntent(Intent intent) {
		// The listener is added before reload is called, so this activity is already registered
		// with the store when it reloads.
		CartStore.init(this);
		CartStore.instance.addListener(this);
		CartStore.instance.reload();
		super.handleIntent(intent);
	}

	/**
	 * Every fragment whose tag differs from the given one goes through ft.hide in a single committed
	 * transaction. With an empty fragment list the commit is empty.
	 */
	private void hideOtherFragments(String tag) {
		FragmentManager fm = getSupportFragmentManager();
		List<Fragment> fragments = fm.getFragments();
		FragmentTransaction ft = fm.beginTransaction();
		for (Fragment f : fragments) {
			// TextUtils.equals treats two nulls as equal and null versus text as different, so
			// untagged fragments are hidden unless the given tag is null too.
			if (TextUtils.equals(f.getTag(), tag)) {
				continue;
			}
			ft.hide(f);
		}
		ft.commit();
	}
	
	@Override
	public void onTabSelected(int index) {
		updateMenuUI(index);
		FragmentManager fm = getSupportFragmentManager();
		// An index other than 0 to 3 changes no fragment; only updateMenuUI has run.
		switch (index) {
		case 0:
			// Each tab looks up its fragment by simple class name: the first visit creates, adds
			// and back-stacks it, and later visits only show the existing instance. State kept
			// inside the fragment therefore survives switching tabs.
			String fIndexTag = F_index.class.getSimpleName();
			hideOtherFragments(fIndexTag);
			F_index fIndex = (F_index) fm.findFragmentByTag(fIndexTag);
			if (fIndex == null) {
				fIndex = new F_index();
				fm.beginTransaction().add(R.id.layout_main, fIndex, fIndexTag).addToBackStack(fIndexTag).commit();
			} else {
				fm.beginTransaction().show(fIndex).commit();
			}
			break;
		case 1:
			String fCategoryTag = F_category.class.getSimpleName();
			hideOtherFragments(fCategoryTag);
			F_category fCategory = (F_category) fm.findFragmentByTag(fCategoryTag);
			if (fCategory == null) {
				fCategory = new F_category();
				fm.beginTransaction().add(R.id.layout_main, fCategory, fCategoryTag).addToBackStack(fCategoryTag).commit();
			} else {
				fm.beginTransaction().show(fCategory).commit();
			}
			break;
		case 2:
			// The cart fragment is added or shown only when checkLogin returns true; otherwise the
			// visible fragments stay as they are.
			if(checkLogin()) {
				String fCartTag = F_shopping_cart.class.getSimpleName();
				hideOtherFragments(fCartTag);
				F_shopping_cart fCart = (F_shopping_cart) fm.findFragmentByTag(fCartTag);
				if (fCart == null) {
					fCart = new F_shopping_cart();
					fm.beginTransaction().add(R.id.layout_main, fCart, fCartTag).addToBackStack(fCartTag).commit();
				} else {
					fm.beginTransaction().show(fCart).commit();
				}
			}
			break;
		case 3:
			String fMyTag = F_my.class.getSimpleName();
			hideOtherFragments(fMyTag);
			F_my fMy = (F_my) fm.findFragmentByTag(fMyTag);
			if (fMy == null) {
				fMy = new F_my();
				fm.beginTransaction().add(R.id.layout_main, fMy, fMyTag).addToBackStack(fMyTag).commit();
			} else {
				fm.beginTransaction().show(fMy).commit();
			}
			break;
		}
	}

	@Override
	public void onFragmentChanged(Fragment fragment) {
		// Tagged by simple class name as the tabs are, so a fragment of a class already added is shown again.
		String tag = fragment.getClass().getSimpleName();
		Fragment added = getSupportFragmentManager().findFragmentByTag(tag);
		if (added != null) fragment = added;
		hideOtherFragments(tag);
		if (fragment.isAdded()) {
			getSupportFragmentManager().beginTransaction().show(fragment).commit();
		} else {
			getSupportFragmentManager().beginTransaction().add(R.id.layout_main, fragment, tag).addToBackStack(tag).commit();
		}
	}
	
	@Override
	public void onCartChanged(int cartKind, int cartCount, double cartPrice) {
		updateCartBadge(cartKind, cartCount, cartPrice);
	}
	
	@Override
	protected void onDestroy() {
		// Removes the cart listener and the local receiver added during setup; the chat logout
		// callbacks are empty, so its outcome is ignored.
		CartStore.instance.removeListener(this);
		LocalBroadcastManager.getInstance(this).unregisterReceiver(messageReceiver);
		//关闭在线客服
		ChatClient.getInstance().logout(true, new Callback(){
			@Override
			public void onSuccess() {

			}

			@Override
			public void onError(int i, String s) {

			}

			@Override
			public void onProgress(int i, String s) {

			}
		});
		super.onDestroy();
	}
	
	private String TAG = "ActivityMain";
	@Override
	public void onAfterCreate() {
		super.onAfterCreate();
		// The push account is bound only when a uid is stored.
		if (!TextUtils.isEmpty(MyApplication.getUid())){
			XGPushManager.bindAccount(MyApplication.getInstance(), MyApplication.getUid());
		}
		checkAppUpdate();
		adjustTopBarHeight();
		currentInstance = this;
		CartStore.init(this);
		CartStore.instance.addListener(this);
		LinearLayout layout_menu = findViewById(R.id.layout_menu);
		// Arrays are sized by the number of menu children, but the icon tables hold four ids and
		// menus must cover each index, so the layout needs at most four children and main_menu at
		// least as many entries.
		count = layout_menu.getChildCount();
		menuLayouts = new RelativeLayout[count];
		menuIcons = new ImageView[count];
		menuLabels = new TextView[count];
		for (int i = 0; i < count; i++) {
			menuLayouts[i] = (RelativeLayout) layout_menu.getChildAt(i);
		}
		String[] menus = getResources().getStringArray(R.array.main_menu);
		
		// The badge lives in the third menu child, the cart tab at index 2.
		txtCount = menuLayouts[2].findViewById(R.id.txt_goods_count);
		CartStore.instance.reload();
		for (int i = 0; i < menuLayouts.length; i++) {
			menuIcons[i] = menuLayouts[i].findViewById(R.id.menu_item_img);
			menuLabels[i] = menuLayouts[i].findViewById(R.id.menu_item_name);
			menuIcons[i].setImageDrawable(ContextCompat.getDrawable(this, normalIcons[i]));
			menuLabels[i].setTextColor(ContextCompat.getColor(this, R.color.txtColor_txt));
			menuLabels[i].setText(menus[i]);
			// The tag stores the position so the shared click handler maps a view back to its tab
			// index.
			menuLayouts[i].setTag(i);
			menuLayouts[i].setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					int tag = (Integer) v.getTag();
					onTabSelected(tag);
				}
			});
		}
		// Runs last because it calls updateMenuUI, which needs menuIcons, menuLabels and topLayout
		// already filled in.
		selectTabFromIntent(getIntent());
		//for receive customer msg from jpush server
		registerMessageReceiver();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A logged-in user without a stored phone is sent to the add-phone screen and this
		// activity is closed.
		if(PrefsStore.getBoolean("KEY_is_login", false) && TextUtils.isEmpty(PrefsStore.getString("User_phone", ""))) {
			navigateTo(ActivityAddPhone.class);
			this.finish();
		}
	}
	private void adjustTopBarHeight() {
		topLayout = findViewById(R.id.top_ll);
		// Above API 18 the top bar's height becomes the system status bar height; if the dimen is
		// not found the height stays 0.
		if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN_MR2){
			int height = 0;
			int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
			if (resourceId > 0) {
				height = getResources().getDimensionPixelSize(resourceId);
			}
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,height);
			topLayout.setLayoutParams(lp);
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_main;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed here and passed to back(), so it never reaches the default
		// handling.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void back() {
		long now = System.currentTimeMillis();
		// Exits only on a second press within 2000 ms. lastBackPressTime starts at 0, so the first
		// press always shows the toast. A second press 1500 ms later finishes; one 2500 ms later
		// shows the toast again and restarts the window.
		if (now - lastBackPressTime > 2000) {
			Toast.makeText(getApplicationContext(), "再按一次退出程序", Toast.LENGTH_SHORT).show();
			lastBackPressTime = now;
			return;
		}
		finish();
	}

	/**
	 * Indexed by tab position, parallel to normalIcons; updateMenuUI picks from one table or the
	 * other.
	 */
	private int[] selectedIcons = new int[] {
			R.drawable.main_shouyeon,
			R.drawable.main_fenleion,
			R.drawable.main_gouwucheon,
			R.drawable.main_wodeon
	};
	private int[] normalIcons = new int[] {
			R.drawable.main_shouye,
			R.drawable.main_fenlei,
			R.drawable.main_gouwuche,
			R.drawable.main_wode
	};
	private RelativeLayout[] menuLayouts;
	private ImageView[] menuIcons;
	private TextView[] menuLabels;
	private LinearLayout topLayout;
	
	int count;
	private TextView txtCount;
	
	public void updateCartBadge(int cartKind, int cartCount, double cartPrice) {
		LogUtil.log(TAG,"count:" + cartKind + "gooodsCount:" + cartCount + "money:" + cartPrice);
		// Before onAfterCreate finds the badge view, cart updates are ignored and goodsCount is
		// not changed.
		if (txtCount == null) {
			return;
		}
		goodsCount = cartCount;
		txtCount.setText(goodsCount + "");
		// For example, a count of 3 shows "3" and makes the badge visible, while 0 writes "0" and
		// hides it.
		if (goodsCount > 0) {
			if (txtCount.getVisibility() == View.GONE) {
				txtCount.setVisibility(View.VISIBLE);
			}
		} else {
			if (txtCount.getVisibility() == View.VISIBLE) {
				txtCount.setVisibility(View.GONE);
			}
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		selectTabFromIntent(intent);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		FragmentManager fm = getSupportFragmentManager();
		List<Fragment> fragments = fm.getFragments();
		// Each fragment held by the manager gets the result, whether or not it started the
		// request.
		for (Fragment f : fragments) {
			f.onActivityResult(requestCode, resultCode, data);
			LogUtil.log(TAG, "name:" + f.getClass().getCanonicalName());
		}
	}
	
	/**
	 * With a null intent idx stays 0 and only the menu highlight changes, so no fragment is added.
	 * Otherwise KEY_position, default 0, selects the tab and updateMenuUI runs a second time with
	 * the same index.
	 */
	private void selectTabFromIntent(Intent intent) {
		int idx = 0;
		if (intent != null) {
			idx = intent.getIntExtra("KEY_position", 0);
			onTabSelected(idx);
		}
		updateMenuUI(idx);
	}

	private void updateMenuUI(int index) {
		for (int i = 0; i < menuLayouts.length; i++) {
			if (index == i) {
				menuIcons[i].setImageDrawable(ContextCompat.getDrawable(this, selectedIcons[i]));
				menuLabels[i].setTextColor(ContextCompat.getColor(this, R.color.txtColor_bar));
			} else {
				menuIcons[i].setImageDrawable(ContextCompat.getDrawable(this, normalIcons[i]));
				menuLabels[i].setTextColor(ContextCompat.getColor(this, R.color.txtColor_txt));
			}
		}
		Log.e(TAG, "setMenuUI: "+index);
		// Tab 3 removes the top bar and uses light status text. The other tabs keep the bar
		// INVISIBLE, so it still takes up space, and use a white status bar with dark text.
		if(index ==3){
			StatusBarHelper.setStatusTextLight(this);
			topLayout.setVisibility(View.GONE);

		}else {
			StatusBarHelper.setStatusBarColor(ActivityMain.this, R.color.white);
			StatusBarHelper.setStatusTextDark(this);
			topLayout.setVisibility(View.INVISIBLE);
		}
	}
	
	private long lastBackPressTime = 0;
	
	/*********************************版本更新************************************/
	/**
	 * 每天检查是否有新版本，有就提示更新
	 */
	private void checkAppUpdate() {
		// Compares only the day of the year. For example, a stored 45 and today 46 trigger a
		// request. The same day number in a later year counts as already checked.
		int day = Calendar.getInstance().get(Calendar.DAY_OF_YEAR);
		int updateDay = PrefsStore.getInt("updateDay", 0);
		boolean isNewDay = false;
		if (day != updateDay){
			isNewDay = true;
		}
		LogUtil.log("" + TAG,"版本更新：updateDay:"+updateDay+"---day:"+day);
		if (isNewDay) {
			//判断当天是否已经更新了。每天只进行一次询问。
			HttpClient2.get().url("index/siteinfo").addParam("key", "android_update")
					.build().execute(new BeanCallback<DataBean>() {
				@Override
				public void showBeanInfo(DataBean bean, int code) {
					super.showBeanInfo(bean, code);

					if (bean.getData() != null)
						LogUtil.log("" + TAG,"版本更新:"+bean.getData().toString());

					if (bean.getStatus() == 1) {
						try {

							JSONObject json = new JSONObject(bean.getData().toString());

							// Parsing fails into the JSONException handler when "version" is
							// missing or not an int.
							int serverVersion = json.getInt("version");

							boolean hasNewVersion = false;
							// updateDay is stored only when the server version is above the
							// installed version code. Without a newer version the request repeats
							// on every launch that day.
							if (serverVersion > DensityUtils.getVersionCode(ActivityMain.this))
								hasNewVersion = true;
							if (hasNewVersion) {
								PrefsStore.putInt("updateDay", day);
								StoragePermissionRequester requester = new StoragePermissionRequester(ActivityMain.this);
								requester.requestPermission();

							}

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}


				}
			});
		}
	}
	/*********************************优惠卷************************************/
	/**
	 * 领取优惠卷，弹窗
	 */
	public static void receiveCoupon(String couponId) {
		// Without a login no request is sent.
		if (!PrefsStore.getBoolean("KEY_is_login", false)) return;
		HttpClient2.post().url("app/dj_coupon").addParam("uid", MyApplication.getUid()).addParam("coupon_id", couponId).build().execute(new BeanCallback<DataBean<BeanGetCoupon>>() {
			@Override
			public void showBeanInfo(DataBean<BeanGetCoupon> bean, int error) {
				super.showBeanInfo(bean, error);
				if(bean != null && currentInstance != null && !currentInstance.isFinishing()) {
					// Status 0 shows the server's info text; any other status opens the coupon
					// dialog with the returned data.
					if(bean.getStatus() == 0) {
						ToastUtil.show("" + bean.getInfo());
					} else {
						new DialogCouponsBuilder(currentInstance).setCoupon(bean.getData()).build().show();
					}
				}
			}
		});
	}

	/*********************************广告跳转************************************/
	/**
	 * 广告Banner点击跳转，按链接前缀打开对应页面
	 */

	public static void handleAdClick(Context context, BeanAd mAd) {
		// Prefixes are tested in order and the first match wins; an unmatched link does nothing.
		// "http" also matches https links. The numeric prefixes need a decimal integer after them,
		// otherwise Integer.parseInt throws NumberFormatException to the caller. For example,
		// "c_15" opens the goods list with type 1 and categoryId 15.
		if (mAd.getLink().startsWith("http")) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.setData(Uri.parse(mAd.getLink()));
			context.startActivity(intent);
		}
		/**
		 * 分类商品列表
		 */
		else if (mAd.getLink().startsWith("c_")) {
			// Drops the two-character prefix, so "c_15" leaves "15".
			String str = mAd.getLink().substring(2);
			Intent intent = new Intent(context, ActivityGoodsList.class);
			Bundle bundleGoods = new Bundle();
			bundleGoods.putInt("type", 1);
			bundleGoods.putInt("parentId", 0);
			bundleGoods.putInt("categoryId", Integer.parseInt(str));
			bundleGoods.putString("key", "");
			intent.putExtra("KEY_bundle", bundleGoods);
			context.startActivity(intent);
		}
		/**
		 * 领取优惠券
		 */
		else if (mAd.getLink().startsWith("l_")) {
			// The suffix is passed on unparsed as the coupon id.
			String str = mAd.getLink().substring(2);
			receiveCoupon(str);
		}
		/**
		 * 商品详情
		 */
		else if (mAd.getLink().startsWith("g_")) {
			String str = mAd.getLink().substring(2);
			Intent intent = new Intent(context, ActivityGoodsDetail.class);
			intent.putExtra("KEY_id", str);
			context.startActivity(intent);
		}
		/**
		 * 专题
		 */
		else if (mAd.getLink().startsWith("p_")) {
			String str = mAd.getLink().substring(2);
			Intent intent = new Intent(context, ActivityTopicDetail.class);
			intent.putExtra("KEY_bundle", Integer.parseInt(str));
			context.startActivity(intent);
		}
		else if (mAd.getLink().startsWith("pc_")) {
			// Cuts three characters, so "pc_8" gives 8 for the ring detail page; "p_" cannot match
			// these links because their second character is 'c'.
			String str = mAd.getLink().substring(3);
			Intent intent = new Intent(context, ActivityRingDetail.class);
			intent.putExtra("KEY_bundle", Integer.parseInt(str));
			context.startActivity(intent);
		}
		else if (mAd.getLink().startsWith("#1")){
			Intent intent = new Intent(context, ActivityGoodsList.class);
			Bundle bundleGoods = new Bundle();
			bundleGoods.putInt("type",3);
			bundleGoods.putInt("parentId", 0);
			bundleGoods.putString("key", "");
			intent.putExtra("key", "");
			intent.putExtra("KEY_bundle", bundleGoods);
			context.startActivity(intent);
		}
		else if (mAd.getLink().startsWith("#2")){
			Intent intent = new Intent(context, ActivityGoodsList.class);
			Bundle bundleGoods = new Bundle();
			bundleGoods.putInt("type",4);
			bundleGoods.putInt("parentId", 0);
			bundleGoods.putString("key", "");
			intent.putExtra("key", "");
			intent.putExtra("KEY_bundle", bundleGoods);
			context.startActivity(intent);
		}else if(mAd.getLink().startsWith("jfgoods")){
			// Only isIntegral goes in the bundle; type, parentId and key are not set here.
			Intent intent = new Intent(context, ActivityGoodsList.class);
			Bundle bundle = new Bundle();
			bundle.putBoolean("isIntegral", true);
			intent.putExtra("KEY_bundle",bundle);
			context.startActivity(intent);

		}
	}

	/**
	 * 注册广播，来接收推送的message消息
	 */
	public void registerMessageReceiver() {
		messageReceiver = new MessageReceiver();
		IntentFilter filter = new IntentFilter();
		filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
		filter.addAction(MESSAGE_RECEIVED_ACTION);
		LocalBroadcastManager.getInstance(this).registerReceiver(messageReceiver, filter);
	}

	public class MessageReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
			try {
			if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
				String message = intent.getStringExtra(KEY_MESSAGE);
				String extras = intent.getStringExtra(KEY_EXTRAS);
				StringBuilder showMsg = new StringBuilder();
				// Builds "message : <text>" plus an "extras : <text>" line only when extras are
				// non-empty; the result is only logged, and any exception is printed.
				showMsg.append(KEY_MESSAGE + " : " + message + "\n");
				if (!TextUtils.isEmpty(extras)) {
					showMsg.append(KEY_EXTRAS + " : " + extras + "\n");
				}
				logCustomMessage(showMsg.toString());
			}
			}catch (Exception e){
				e.printStackTrace();
			}
		}
	}

	private void logCustomMessage(String message) {
		LogUtil.log(TAG,"Jpush---CostomMsg:" + message);
	}
}
