/*
 * Shows and edits the signed-in member's profile: nickname, sex, phone and address. Opening the
 * screen starts a pull-to-refresh that fetches member/member, fills the fields and caches the
 * phone under the "User_phone" preference. The bar's right button posts the current field values
 * to member/update. The location icon runs a Baidu location client that writes into the address
 * field, and the sex row opens a two-item popup. The phone row opens a bind dialog when no phone
 * is shown, or the modify-phone screen otherwise. The view fields and click routing to
 * onViewClicked are set up by ActivityMyInfo_ViewBinding.
 */
package cn.norrilor.user;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallazo.StringListAdapter;
import cn.landerix.BeanUser;
import cn.peldetra.AdapterPopup;
import cn.peldetra.DF_bind_phone;
import cn.cyladex.lija.myui.MyInputEdit;
import cn.norrilor.address.Activity_manager_address;
import cn.norrilor.location.LocationHelper;
import cn.yzgx.R;

import com.app.DensityUtils;
import com.app.MyApplication;
import com.app.PrefsStore;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.loading.LoadingHelper;
import com.net.beanbase.Bean;
import com.net.beanbase.DataBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.net.okhttp.builder.RequestBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belrovel.base.BaseRefreshActivity;
import com.tools.ToastUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class ActivityMyInfo extends BaseRefreshActivity {
    MyInputEdit         txtInfoName;
    LinearLayout        layoutSex;
    TextView            txtSex;
    TextView            txtInfoCall;
    TextView            txtBind;
    EditText            txtInfoLocation;
    ImageView           imgLocation;
    TextView            txtAddrManage;

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        setBarTitle("个人资料");
        setBarRightText("保存");
        // Only pull-down refresh is enabled, and it reloads the profile; there is no paging on
        // this screen.
        refreshLayout.setEnablePureScrollMode(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                loadMemberInfo();
            }
        });
        // The first load goes through the same listener as a manual pull, so resetRefresh in
        // loadMemberInfo's onAfter ends the spinner it starts.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onBarRightTextClick(TextView txtRight) {
        super.onBarRightTextClick(txtRight);
        // The base class handles the click first, then the edited fields are posted.
        save();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 18 is the request code passed to startActivityForResult in the phone branch. The intent
        // data is not read; the phone is reread from the "User_phone" preference, which
        // loadMemberInfo also writes.
        if (requestCode == 18 && resultCode == 19) {
            txtInfoCall.setText(PrefsStore.getString("User_phone", ""));
        }
    }

    // 定位回调次数
    int count = 0;

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_location:
                locateAddress();
                break;
            case R.id.layout_sex:
                showPopSex(txtSex);
                break;
            case R.id.txt_addr_manage:
                Intent intent = new Intent(this, Activity_manager_address.class);
                startActivity(intent);
                break;
            case R.id.txt_bind:
                // With no phone shown, the bind dialog's callback writes the bound number straight
                // into the field, and return keeps the modify screen from opening as well.
                if (TextUtils.isEmpty(txtInfoCall.getText().toString())) {
                    new DF_bind_phone(new DF_bind_phone.PhoneBoundListener() {
                        @Override
                        public void onPhoneBound(String phone) {
                            txtInfoCall.setText(phone + "");
                        }
                    }).show(getSupportFragmentManager(), "DF_bind_phone");
                    return;
                }
                Intent intent2 = new Intent(ActivityMyInfo.this, Activity_modify_phone.class);
                startActivityForResult(intent2, 18);
                break;
        }
    }

    private void locateAddress() {
        // Reset on each tap, so every locate attempt gets its own budget of five callbacks.
        count = 0;
        new LocationHelper(this, new LocationHelper.LocationCallback() {
            @Override
            public void onLocationResult(LocationClient locationClient, BDLocation bdLocation) {
                // On the sixth callback the client is stopped and a toast shown, but the address
                // check below still runs for that same callback.
                count++;
                if (count > 5) {
                    locationClient.stop();
                    ToastUtils.show("定位失败");// 回调超过5次仍未结束则停止定位
                }
                // A null location or one without an address (a failed fix) just waits for the next
                // callback. The first one with an address fills the field and stops the client.
                if (bdLocation != null && bdLocation.getAddrStr() != null) {
                    String position = bdLocation.getAddrStr();
                    // Keeps only the text after the first 市, e.g. "A市B区C路" becomes "B区C路"; an
                    // address without 市 is used whole.
                    if (position.contains("市")) {
                        position = position.substring(
                                position.indexOf("市") + 1, position.length());
                    }
                    txtInfoLocation.setText(position);
                    locationClient.stop();
                }
            }
        });
    }


    public void loadMemberInfo() {
        // The member is chosen by the app's uid, and the reply is read as a single BeanUser.
        HttpClient2.getInstance().newRequest("member/member").addParam("uid", MyApplication.getInstance().getUid())
                .build().execute(new BeanCallback<DataBean<BeanUser>>() {
            @Override
            public void showBeanInfo(DataBean<BeanUser> bean, int id) {
                super.showBeanInfo(bean, id);
                BeanUser beanUser = bean.getData();
                if (beanUser != null) {
                    txtInfoName.setText(beanUser.getNickname());
                    txtInfoCall.setText(beanUser.getPhone());
                    // 1 is male, 2 female; unset stays blank.
                    txtSex.setText("1".equals(beanUser.getSex()) ? "男" : "2".equals(beanUser.getSex()) ? "女" : "");
                    // Cached so onActivityResult can refresh the phone text without another
                    // request.
                    PrefsStore.putString("User_phone", beanUser.getPhone());
                    // With no address from the server, the field keeps whatever it held, such as a
                    // located address.
                    if (beanUser.getAddress() != null)
                        txtInfoLocation.setText(beanUser.getAddress().toString());
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Ends the refresh started by autoRefresh or a pull.
                resetRefresh();
            }
        });
    }

    public void save() {
        RequestBuilder builder = HttpClient2.getInstance().newRequest("member/update");
        builder.addParam("uid", MyApplication.getInstance().getUid());
        // An empty nickname or address is left out of the request instead of being sent blank.
        if (!TextUtils.isEmpty(txtInfoName.getText().toString()))
            builder.addParam("nickname", txtInfoName.getText().toString());
        if (!TextUtils.isEmpty(txtInfoLocation.getText().toString()))
            builder.addParam("address", txtInfoLocation.getText().toString());
        builder.addParam("sex", TextUtils.equals(txtSex.getText().toString(), "男") ? 1 : 2);
        // onBefore and onAfter bracket the request with the loading dialog.
        builder.build().execute(new BeanCallback<Bean>(true) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                LoadingHelper.show(ActivityMyInfo.this);
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                LoadingHelper.dismiss();
            }
        });
    }

    //显示性别选择气泡对话框
    public void showPopSex(View view) {
        List<String> categories = new ArrayList<>();
        categories.add("男");
        categories.add("女");
        new AdapterPopup<>(this, new StringListAdapter(this, categories),
                new AdapterPopup.ItemSelectListener() {
                    @Override
                    public void onItemSelected(int pos, String item) {
                        // Positions follow the order of categories: 0 is "男", any other position
                        // "女".
                        if (pos == 0) {
                            txtSex.setText("男");
                        } else {
                            txtSex.setText("女");
                        }
                    }
                }, DensityUtils.dip2px(this, 160)).toggle(view);

    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_info;
    }
}
