/*
 * Shows the user's profile panel: avatar, name, balance, credit, mail and trader order counts, and
 * a role-specific child fragment. Taps on the panel open other screens, gated behind login. On
 * view creation, cached values from PrefsStore are shown at once. An automatic refresh then
 * fetches member data and two sets of counts, and the member response is written back to the
 * cache. Its User_Type decides which child fragment and trader section appear. Login and logout
 * broadcasts and RefreshEvent posts re-run refresh or show the guest state. A new avatar goes from
 * the picker through onActivityResult and OssUploadTask to uploadAvatar. Network callbacks check
 * views for null because they can arrive after the view is unbound.
 */
package cn.norrilor;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.landerix.BeanTraderCount;
import cn.landerix.BeanUser;
import cn.landerix.net.BeanMyCount;
import cn.cyladex.lija.myui.MyItemView;
import cn.norrilor.login.ActivityLogin;
import cn.norrilor.msg.ActivityMsg;
import cn.norrilor.order.ActivityBarterList;
import cn.norrilor.order.ActivityTraderOrder;
import cn.norrilor.order.Activity_list_order;
import cn.norrilor.user.ActivityMyInfo;
import cn.norrilor.user.ActivityMyIntegral;
import cn.norrilor.user.ActivityMyWallet;
import cn.norrilor.user.ActivityRecharge;
import cn.welrolor.RefreshEvent;
import cn.yzgx.R;

import com.app.MyApplication;
import com.app.PrefsStore;
import com.app.degexce.LogUtil;
import com.bumptech.glide.request.RequestOptions;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.net.callback.BeanCallback;
import com.net.beanbase.Bean;
import com.net.beanbase.DataBean;
import com.net.okhttp.HttpClient2;
import com.obvivia.OssFileManager;
import com.obvivia.OssUploadTask;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.tools.AvatarPicker;
import com.tools.StatusBarHelper;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 用户工作面版主页
 */
public class F_my extends Fragment {
    private String TAG = F_my.class.getSimpleName();
    /**
     * Action strings the receiver matches exactly; senders of login or logout broadcasts must use
     * these values.
     */
    public static final String ACTION_LOGIN = "cn.limi.com.login";
    public static final String ACTION_LOGOUT = "cn.limi.com.logout";
    ImageView myUserImg;
    TextView balanceTv;
    TextView integralTv;
    TextView myUserName;
    MyItemView itemTraderOrderPay, itemTraderOrderReview, itemTraderOrderReturn, itemTraderOrderServer,
            itemMailOrderPay, itemMailOrderTake, itemMailOrderReview, itemMailOrderServer;
    LinearLayout layoutMail;
    LinearLayout traderLl;
    SmartRefreshLayout refreshLayout;
    Unbinder unbinder;
    private Context mContext;
    private Resources resources;
    private OssFileManager ossUploader;
    private String userPic, name;

    /**
     * Logout shows the guest state at once; login runs a full refresh.
     */
    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(intent.getAction(), ACTION_LOGOUT)) {
                showGuest();
            } else if (TextUtils.equals(intent.getAction(), ACTION_LOGIN)) {
                refresh();
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered in onCreate and unregistered in onDestroy, so refreshData can fire across
        // several view recreations.
        EventBus.getDefault().register(this);
        mContext = getContext();
        resources = getActivity().getResources();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_my, container, false);
        // Binding must happen before loadUserInfo, which uses the bound views.
        unbinder = ButterKnife.bind(this, v);
        StatusBarHelper.init(getActivity());
        loadUserInfo();
        // Registered with each new view and unregistered in onDestroyView, keeping at most one
        // registration per view.
        registerReceiver();
        return v;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored.
        if (resultCode == Activity.RESULT_OK) {
            // 头像图片选择结果
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                List<LocalMedia> selected = PictureSelector.obtainMultipleResult(data);
                // Only the first selected item is uploaded.
                if (selected.size() > 0) {
                    LocalMedia media = selected.get(0);
                    String path = AvatarPicker.getPath(media);
                    new OssUploadTask(new OssUploadTask.Callback() {

                        @Override
                        public void onUploaded(List<String> urls) {
                            // The first uploaded URL is sent to the server as the new picture and
                            // also loaded directly.
                            uploadAvatar(urls.get(0));
                        }
                    }).execute(path);
                }
            }
        }
    }


    /**
     * 本地缓存取得用户的角色信息，头像等。
     */
    public void loadUserInfo() {
        // Cached data is shown immediately, before any network reply.
        if (PrefsStore.getBoolean("KEY_is_login", false)) { //判断是否登录
            //从Shared Preference里取出缓存的用户头像和姓名
            userPic = PrefsStore.getString("User_pic", "");
            com.bumptech.glide.Glide.with(mContext).load(userPic)
                    .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(myUserImg);
            name = PrefsStore.getString("User_name", "");
            // An empty cached name leaves the view's current text in place.
            if (!TextUtils.isEmpty(name))
                myUserName.setText(name);
        } else {
            myUserName.setText(resources.getString(R.string.youke));
            com.bumptech.glide.Glide.with(mContext).load(MyApplication.getLogoResId())
                    .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(myUserImg);
        }
        showRoleFragment(); //加载角色
        // Only pull-to-refresh is used; load-more is turned off.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new com.scwang.smartrefresh.layout.listener.OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                refresh();
            }
        });
        // Fires the listener above, so each view creation calls refresh().
        refreshLayout.autoRefresh();
    }

    private void showRoleFragment() {
        // Only User_Type "1" selects the trader fragment and shows traderLl. Any other value,
        // including the default "0" when nothing is cached, selects the user fragment and hides
        // traderLl.
        if (TextUtils.equals(PrefsStore.getString("User_Type", "0"), "1")) {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.my_fl, FragmentTraderMsg.getInstance())
                    .commitAllowingStateLoss();
            traderLl.setVisibility(View.VISIBLE);
        } else {
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.my_fl, FragmentUserMsg.getInstance())
                    .commitAllowingStateLoss();
            traderLl.setVisibility(View.GONE);
        }
    }

    private void showGuest() {
        myUserName.setText("游客");
        com.bumptech.glide.Glide.with(mContext).load(MyApplication.getLogoResId())
                .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(myUserImg);
        // No request is sent for a guest, so the refresh indicator is stopped here.
        refreshLayout.finishRefresh();

    }

    /**
     * 获取用户信息，带有用户角色状态
     */
    public void refresh() {
        if (!PrefsStore.getBoolean("KEY_is_login", false)) {
            showGuest();
            return;
        }
        // Three independent requests with no ordering between them. Only this one ends the refresh
        // indicator, in onFinish. tag(this) lets onDestroyView cancel all three.
        HttpClient2.request().url("member/member")
                .addParam("uid", MyApplication.getUid())
                .tag(this)
                .build()
                .execute(new BeanCallback<DataBean<BeanUser>>() {

                    @Override
                    public void showBeanInfo(DataBean<BeanUser> dataBean, int id) {
                        super.showBeanInfo(dataBean, id);
                        LogUtil.log(TAG, "my:isDetached:" + isDetached() + ":isRemoving:" + isRemoving());
                        // A null response, or null data inside it, leaves the screen as it was.
                        if (dataBean != null) applyUserInfo(dataBean.getData());
                    }

                    @Override
                    public void onFinish(int id) {
                        super.onFinish(id);
                        // refreshLayout is null once the view is unbound.
                        if (refreshLayout == null) return;
                        refreshLayout.finishRefresh();
                    }
                });

        HttpClient2.request().url("app/allcount")
                .addParam("uid", MyApplication.getUid())
                .tag(this)
                .build()
                .execute(new BeanCallback<DataBean<BeanMyCount>>() {

                    @Override
                    public void showBeanInfo(DataBean<BeanMyCount> dataBean, int id) {
                        super.showBeanInfo(dataBean, id);

                        if (dataBean != null) setMailCounts(dataBean.getData());
                    }
                });
        HttpClient2.request().url("app/seller_count")
                .addParam("uid", MyApplication.getUid())
                .tag(this)
                .build()
                .execute(new BeanCallback<DataBean<BeanTraderCount>>() {

                    @Override
                    public void showBeanInfo(DataBean<BeanTraderCount> dataBean, int id) {
                        super.showBeanInfo(dataBean, id);
                        if (dataBean != null) setTraderCounts(dataBean.getData());
                    }
                });
    }

    private void setTraderCounts(BeanTraderCount bean) {
        if (bean == null) return;
        // The first item stands in for all of them: if it is null, the views are unbound.
        if (itemTraderOrderPay == null) return;
        itemTraderOrderPay.setItemCount(bean.getOrder_pay());
        itemTraderOrderReview.setItemCount(bean.getOrder_dispatched());
        itemTraderOrderServer.setItemCount(bean.getOrder_success());
        itemTraderOrderReturn.setItemCount(bean.getOrder_refund());
    }

    private void setMailCounts(BeanMyCount bean) {
        if (bean == null) return;
        if (itemMailOrderPay == null) return;
        // Three of the four mail items get counts from this response.
        itemMailOrderPay.setItemCount(bean.getObligation());
        itemMailOrderTake.setItemCount(bean.getReceiver());
        itemMailOrderReview.setItemCount(bean.getAssess());
    }

    public void uploadAvatar(final String osName) {
        // Updates the member's picture to the given URL. Status 1 means success, and only then is
        // the view reloaded. This request carries no tag, so the myUserImg null check is its only
        // guard after unbind.
        HttpClient2.request().url("member/update")
                .addParam("uid", MyApplication.getUid())
                .addParam("pic", osName)
                .build()
                .execute(new BeanCallback<Bean>(true) {
                    @Override
                    public void showBeanInfo(Bean result, int id) {
                        super.showBeanInfo(result, id);
                        if (result == null) return;
                        if (result.getStatus() == 1 && myUserImg != null) {// 更新头像成功；视图已解绑时不再显示
                            com.bumptech.glide.Glide.with(mContext)
                                    .load(osName)
                                    .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop()))
                                    .into(myUserImg);
                        }
                    }
                });
    }


    @Override
    public void onDestroyView() {
        // Tagged requests are cancelled before the views are unbound.
        HttpClient2.getInstance().cancelTag(this);
        unregisterReceiver();
        super.onDestroyView();
        // After this call the bound view fields read as null, which the callbacks test for.
        unbinder.unbind();
    }

    /**
     * When not logged in, opens the login screen and returns false, so callers skip their own
     * action.
     */
    private boolean ensureLoggedIn() {
        if (PrefsStore.getBoolean("KEY_is_login", false)) {
            return true;
        }
        startActivity(new Intent(getActivity(), ActivityLogin.class));
        return false;
    }

    /**
     * Writes the member data to the cache that the next loadUserInfo reads.
     */
    private void applyUserInfo(BeanUser user) {
        if (user == null) return;
        userPic = user.getPic();
        //进行缓存
        PrefsStore.putString("User_pic", "" + userPic);
        if (!TextUtils.isEmpty(userPic) && myUserImg != null) {
            com.bumptech.glide.Glide.with(mContext).load(userPic)
                    .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(myUserImg);
        } else if (myUserImg != null) {
            com.bumptech.glide.Glide.with(mContext).load(MyApplication.getLogoResId())
                .apply(RequestOptions.bitmapTransform(new com.bumptech.glide.load.resource.bitmap.CircleCrop())).into(myUserImg);
        }
        // Stored before showRoleFragment below, so the fragment reflects the new role.
        PrefsStore.putString("User_Type", user.getUser_type());
        name = user.getNickname();
        PrefsStore.putString("User_name", name);
        PrefsStore.putString("User_phone", user.getPhone());
        PrefsStore.putString("User_email", user.getEmail());
        PrefsStore.putInt("KEY_is_distribution", user.getTg_status());
        if (!TextUtils.isEmpty(name) && myUserName != null) {
            myUserName.setText(name);
        }
        // The views are unbound together once the view is destroyed: nothing more to show.
        if (balanceTv == null) return;
        // For example, a money value of 12.5 is shown as "¥12.5".
        balanceTv.setText("¥" + user.getMoney());
        // Concatenation always produces a string, whatever getCredit returns.
        String scoreStr = user.getCredit() + "";
        integralTv.setText(TextUtils.isEmpty(scoreStr) ? "0" : scoreStr);
        //加载角色Fragment
        showRoleFragment();
    }

    /**
     * Dispatches taps by view id. Every target except the avatar's picker is a screen that needs
     * login.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_mail:
                // The mail orders header opens tab 0; the pay, take and review items open tabs 1,
                // 2 and 3.
                openOrderList(true, 0);
                break;
            case R.id.icon_msg:
                startLoggedInActivity(ActivityMsg.class);
                break;
            case R.id.my_user_img:
                if (ensureLoggedIn())
                    new AvatarPicker(this).pickImage(myUserImg, true, true);
                break;
            case R.id.my_user_name:
                startLoggedInActivity(ActivityMyInfo.class);
                break;
            case R.id.txt_setting:
                startLoggedInActivity(ActivityMySetting.class);
                break;
            case R.id.item_mail_order_pay:
                openOrderList(true, 1);
                break;
            case R.id.item_mail_order_take:
                openOrderList(true, 2);
                break;
            case R.id.item_mail_order_review:
                openOrderList(true, 3);
                break;
            case R.id.item_mail_order_server:
                startLoggedInActivity(ActivityBarterList.class);
                break;
            case R.id.item_trader_order_pay:
                // Trader items open tabs 0 to 2 of the trader order screen. The return item
                // instead opens the barter list with is_trader set.
                openOrderList(false, 0);
                break;
            case R.id.item_trader_order_review:
                openOrderList(false, 1);
                break;
            case R.id.item_trader_order_server:
                openOrderList(false, 2);
                break;
            case R.id.item_trader_order_return:
                if (ensureLoggedIn()) {
                    Intent refund = new Intent(getActivity(), ActivityBarterList.class);
                    refund.putExtra("is_trader", true);
                    startActivity(refund);
                }
                break;
            case R.id.integral_ll:
                startLoggedInActivity(ActivityMyIntegral.class);
                break;
            case R.id.balance_txt:
                startLoggedInActivity(ActivityMyWallet.class);
                break;
            case R.id.recharge_tv:
                startLoggedInActivity(ActivityRecharge.class);
                break;
            default:
                break;
        }
    }

    private void startLoggedInActivity(Class<?> activityClass) {
        if (ensureLoggedIn()) {
            startActivity(new Intent(getActivity(), activityClass));
        }
    }

    private void openOrderList(boolean isMailOrder, int tabPosition) {
        if (!ensureLoggedIn()) return;
        // isMailOrder selects the screen, and the "tabposition" extra selects its starting tab.
        Intent intent = isMailOrder
                ? new Intent(getActivity(), Activity_list_order.class)
                : new Intent(getActivity(), ActivityTraderOrder.class);
        intent.putExtra("tabposition", tabPosition);
        startActivity(intent);
    }

    private void registerReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_LOGIN);
        filter.addAction(ACTION_LOGOUT);
        // 注册广播
        getActivity().registerReceiver(loginReceiver, filter);
    }

    private void unregisterReceiver() {
        if (loginReceiver != null) {//注销广播
            getActivity().unregisterReceiver(loginReceiver);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshData(RefreshEvent bean) {
        // Skipped while there is no view. Otherwise autoRefresh triggers the listener, which calls
        // refresh().
        if (refreshLayout != null) refreshLayout.autoRefresh();
    }
}
