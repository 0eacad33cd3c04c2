/*
 * Edits one receiver address and posts it to app/address. onAfterCreate reads KEY_id; for a
 * non-zero id it loads the user's address list with operation 4 and fills the form from the
 * matching entry. The region popup sets province, city and district, and the bar's right button
 * runs save. save validates the fields and sends operation 1 with the full address string, adding
 * id only when modifying, then returns result 5 when the reply has status 1.
 */
package cn.norrilor.address;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import cn.landerix.BeanAddress;
import cn.yzgx.R;

import com.app.MyApplication;
import com.loading.LoadingHelper;
import com.net.beanbase.Bean;
import com.net.beanbase.ListBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.net.okhttp.builder.RequestBuilder;
import com.belrovel.base.BaseBarActivity;
import com.tools.ToastUtil;
import com.ui.city.CascadingMenuPopup;
import com.ui.city.CitySelectListener;
import com.ui.city.Region;
import com.ui.city.RegionDao;

import java.util.ArrayList;

import okhttp3.Request;

/**
 * 添加/修改收货地址。KEY_id 为 0 时添加，否则为要修改的地址 id；保存成功以 5 返回.
 * address 存完整地址：省 + 市 + 区 + 详细地址.
 */
public class Activity_address_addormodify extends BaseBarActivity {
    private EditText editName;
    private EditText editPhone;
    private TextView txtRegion;
    private EditText editStreet;
    private CheckBox checkDefault;

    /**
     * 0 means a new address; any other value is the id being edited, and it is sent back on save.
     */
    private int addressId;
    /**
     * Starts as an empty string, so the concatenations in save and in the region label never print
     * null before a region is picked.
     */
    private String province = "";
    private String city = "";
    private String district = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_address_addormodify;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        addressId = getIntent().getIntExtra("KEY_id", 0);
        setBarTitle(addressId == 0 ? "新增收货地址" : "修改收货地址");
        setBarRightText("保存");
        editName = (EditText) findViewById(R.id.edit_name);
        editPhone = (EditText) findViewById(R.id.edit_phone);
        txtRegion = (TextView) findViewById(R.id.txt_region);
        editStreet = (EditText) findViewById(R.id.edit_street);
        checkDefault = (CheckBox) findViewById(R.id.check_default);
        txtRegion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoft(v);
                showRegionMenu();
            }
        });
        if (addressId != 0) {
            loadAddress();
        }
    }

    @Override
    public void onBarRightTextClick(TextView txtBarRight) {
        super.onBarRightTextClick(txtBarRight);
        save();
    }

    private void showRegionMenu() {
        // Guarded so the popup never opens with nothing to choose.
        ArrayList<Region> provinces = new RegionDao(this).queryProvinces();
        if (provinces == null || provinces.isEmpty()) {
            ToastUtil.show("地区数据加载失败");
            return;
        }
        CascadingMenuPopup popup = new CascadingMenuPopup(this, provinces);
        popup.setListener(new CitySelectListener() {
            @Override
            public void onCitySelected(Region p, Region c, Region d) {
                province = p.getName();
                city = c.getName();
                // The third level may be null for a city without districts; district is then empty
                // and adds nothing to the full address.
                district = d == null ? "" : d.getName();
                txtRegion.setText(province + " " + city + " " + district);
            }
        });
        popup.showAtLocation(txtRegion, Gravity.BOTTOM, 0, 0);
    }

    /** 只传了 id，从地址列表里取出这条 */
    private void loadAddress() {
        HttpClient2.post().url("app/address")
                .addParam("uid", MyApplication.getUid())
                .addParam("operation", 4)
                .build().execute(new BeanCallback<ListBean<BeanAddress>>() {
            @Override
            public void showBeanInfo(ListBean<BeanAddress> bean, int id) {
                super.showBeanInfo(bean, id);
                if (bean == null || bean.getData() == null || editName == null) return;
                for (BeanAddress a : bean.getData()) {
                    // The loop has no break, so with repeated ids the last match fills the form.
                    // With no match the form stays empty, yet save still sends this id.
                    if (a.getId() == addressId) showAddress(a);
                }
            }
        });
    }

    private void showAddress(BeanAddress a) {
        editName.setText(a.getAccept_name());
        editPhone.setText(a.getMobile());
        province = a.getProvince() == null ? "" : a.getProvince();
        city = a.getCity() == null ? "" : a.getCity();
        district = "";
        txtRegion.setText(province + " " + city);
        String street = a.getAddress() == null ? "" : a.getAddress();
        // 区已含在详细地址里
        if (street.startsWith(province + city)) {
            // Example: with province ProvA, city CityB and stored address "ProvACityBDistC Road
            // 1", the street field shows "DistC Road 1". Because district is empty, save then
            // rebuilds exactly the original string. If the stored text does not start with
            // province plus city, all of it stays in the street field.
            street = street.substring((province + city).length());
        }
        editStreet.setText(street);
        checkDefault.setChecked(a.getDefaultX() == 1);
    }

    private void save() {
        String name = editName.getText().toString().trim();
        String phone = editPhone.getText().toString().trim();
        String street = editStreet.getText().toString().trim();
        // District is not required here, which matches a region picked without a district.
        if (!checkNotBlank(name, phone, province, city, street)) return;
        // matches needs the whole string to be 11 digits starting with 1, so a country prefix, or
        // spaces or dashes inside the number, fail.
        if (!phone.matches("1\\d{10}")) {
            ToastUtil.show(getString(R.string.error_phone_number));
            return;
        }
        RequestBuilder builder = HttpClient2.post().url("app/address")
                .addParam("uid", MyApplication.getUid())
                .addParam("operation", 1)
                .addParam("accept_name", name)
                .addParam("mobile", phone)
                .addParam("province", province)
                .addParam("city", city)
                .addParam("district", district)
                .addParam("address", province + city + district + street)
                .addParam("default", checkDefault.isChecked() ? 1 : 0);
        // Operation 1 is sent for both adding and modifying; this id parameter is the only
        // difference between the two requests.
        if (addressId != 0) builder.addParam("id", addressId);
        builder.build().execute(new BeanCallback<Bean>(true) {
            @Override
            public void onBefore(Request request, int id) {
                super.onBefore(request, id);
                LoadingHelper.show(Activity_address_addormodify.this);
            }

            @Override
            public void showBeanInfo(Bean bean, int id) {
                super.showBeanInfo(bean, id);
                if (bean != null && bean.getStatus() == 1) {
                    setResult(5);
                    finish();
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Pairs with the show in onBefore. The result code and finish are set only when
                // status is 1, so any other status keeps the form open for another try.
                LoadingHelper.dismiss();
            }
        });
    }
}
