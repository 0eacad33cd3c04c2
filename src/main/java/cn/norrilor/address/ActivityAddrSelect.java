/*
 * Lets the user pick a receiver address from saved addresses, the current location, nearby places
 * or a map search, and saves the choice through MyApplication. FragmentAddrSelect drives these
 * choices through OnNearbySearchListener. Once it reports a located street and city, a suggestion
 * search fills its nearby list. Every path ends in chosen, which returns result 20 and finishes;
 * onReceiverClick skips the saving step.
 */
package cn.norrilor.address;

import android.content.Intent;
import android.text.TextUtils;

import cn.landerix.BeanAddress;
import cn.yzgx.R;

import com.app.MyApplication;
import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.belrovel.base.BaseBarActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择收货地址/当前位置。选中后存为 MyApplication 的收货地址，以 20 返回.
 */
public class ActivityAddrSelect extends BaseBarActivity implements FragmentAddrSelect.OnNearbySearchListener {
    private FragmentAddrSelect fragment;
    private SuggestionSearch suggestionSearch;

    @Override
    public int getLayoutId() {
        return R.layout.activity_addr_select;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        setBarTitle("选择收货地址");
        fragment = new FragmentAddrSelect();
        // commit() is asynchronous, so the fragment may not be added yet when an early suggestion
        // result arrives; the listener checks isAdded before handing results over.
        getSupportFragmentManager().beginTransaction().add(R.id.layout_addr, fragment, "FragmentAddrSelect").commit();
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult result) {
                List<SuggestionResult.SuggestionInfo> list = new ArrayList<>();
                if (result != null && result.getAllSuggestions() != null) {
                    for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
                        // 没有坐标的建议无法判断配送范围
                        if (info.pt != null) list.add(info);
                    }
                }
                if (fragment.isAdded()) fragment.setNearbyResults(list);
            }
        });
    }

    @Override
    protected void onDestroy() {
        suggestionSearch.destroy();
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 片段打开的 ActivityAddrMap 已保存地址；请求码被改写过，只看结果码
        if (resultCode == 20) {
            // An address already saved by ActivityAddrMap is passed up unchanged; any other result
            // code leaves this screen open.
            chosen();
        }
    }

    private void chosen() {
        setResult(20);
        finish();
    }

    @Override
    public void onNearbyChosen(SuggestionResult.SuggestionInfo suggestion) {
        // suggestion.pt is used without a check; the list given to the fragment holds only
        // suggestions whose pt is set.
        MyApplication.saveReceiverAddress(-1, suggestion.key, suggestion.city, suggestion.pt.latitude, suggestion.pt.longitude);
        chosen();
    }

    @Override
    public void onAddressChosen(BeanAddress address) {
        // A saved address keeps its own id, while every other path passes -1.
        MyApplication.saveReceiverAddress(address.getId(), address.getAddress(), address.getCity(), address.getLat(), address.getLon());
        chosen();
    }

    @Override
    public void onReceiverClick() {
        // 最近的收货地址已保存
        chosen();
    }

    @Override
    public void onLocationChosen(BDLocation location) {
        MyApplication.saveReceiverAddress(-1, location.getStreet(), location.getCity(), location.getLatitude(), location.getLongitude());
        chosen();
    }

    @Override
    public void onLocated(String street, String city) {
        // Without both a street and a city, no search is sent and the nearby list is set to empty
        // at once.
        if (TextUtils.isEmpty(street) || TextUtils.isEmpty(city)) {
            fragment.setNearbyResults(new ArrayList<SuggestionResult.SuggestionInfo>());
            return;
        }
        suggestionSearch.requestSuggest(new SuggestionSearchOption().keyword(street).city(city));
    }
}
