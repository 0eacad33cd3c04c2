/*
 * Searches places by keyword within the receiver city and saves the picked one as the receiver
 * address. Both typed text and the bar's right button call search, which sends a Baidu suggestion
 * request. The result listener keeps only suggestions with coordinates and hands them to the
 * embedded FragmentAddrMap. When the user selects one, the fragment calls onSuggestionSelected,
 * which saves the place and returns result 20 to the caller.
 */
package cn.norrilor.address;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

import cn.yzgx.R;

import com.app.MyApplication;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.belrovel.base.BaseBarActivity;
import com.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 按关键字在收货城市内搜索地点；选中后存为收货地址，以 20 返回.
 */
public class ActivityAddrMap extends BaseBarActivity implements FragmentAddrMap.OnSuggestionSelectListener {
    private FragmentAddrMap fragment;
    private SuggestionSearch suggestionSearch;
    private EditText editKeyword;

    @Override
    public int getLayoutId() {
        return R.layout.activity_addr_map;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        setBarTitle("搜索地址");
        setBarRightText("搜索");
        fragment = new FragmentAddrMap();
        getSupportFragmentManager().beginTransaction().add(R.id.layout_addr, fragment, "FragmentAddrMap").commit();
        editKeyword = (EditText) findViewById(R.id.edit_keyword);
        suggestionSearch = SuggestionSearch.newInstance();
        suggestionSearch.setOnGetSuggestionResultListener(new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult result) {
                List<SuggestionResult.SuggestionInfo> list = new ArrayList<>();
                if (result != null && result.getAllSuggestions() != null) {
                    for (SuggestionResult.SuggestionInfo info : result.getAllSuggestions()) {
                        // Only suggestions with a point are kept, because saving needs a latitude
                        // and a longitude.
                        if (info.pt != null) list.add(info);
                    }
                }
                // commit() is asynchronous, and the fragment may be gone by the time a reply
                // arrives, so results are handed over only while it is added.
                if (fragment.isAdded()) fragment.setSuggestions(list);
            }
        });
        editKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // A request goes out after every edit, so typing a word sends one request per
                // change; text that is empty after trimming sends none.
                search();
            }
        });
    }

    @Override
    public void onBarRightTextClick(TextView txtBarRight) {
        super.onBarRightTextClick(txtBarRight);
        search();
    }

    private void search() {
        String keyword = editKeyword.getText().toString().trim();
        if (TextUtils.isEmpty(keyword)) return;
        String city = MyApplication.getReceiverCity();
        // With no stored receiver city, the search falls back to the country-wide city value.
        suggestionSearch.requestSuggest(new SuggestionSearchOption().keyword(keyword)
                .city(TextUtils.isEmpty(city) ? "全国" : city));
    }

    @Override
    protected void onDestroy() {
        // The search object was created in onAfterCreate and is held only here, so it is released
        // as the activity ends.
        suggestionSearch.destroy();
        super.onDestroy();
    }

    @Override
    public void onSuggestionSelected(SuggestionResult.SuggestionInfo suggestion) {
        if (suggestion.pt == null) {
            ToastUtil.show("无法获取该地点的位置");
            return;
        }
        // -1 is the id used here, as in ActivityAddrSelect, for a place that is not one of the
        // saved address records.
        MyApplication.saveReceiverAddress(-1, suggestion.key, suggestion.city, suggestion.pt.latitude, suggestion.pt.longitude);
        // ActivityAddrSelect treats result code 20 as a finished choice and closes itself in turn.
        setResult(20);
        finish();
    }
}
