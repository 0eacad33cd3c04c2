/*
 * Search screen that shows a fixed row of suggestion tags, the stored keyword history and a search
 * box; a tag tap, a history tap and an IME search all end in openGoodsList, which starts
 * ActivityGoodsList with the keyword. Submitted keywords are saved through SearchHistoryDao first,
 * and the history is then reloaded from it, so the store, the searchHistory field and the adapter
 * stay in step; onViewClicked clears all three. The view fields are filled by
 * ActivitySearch_ViewBinding, which also routes the delete icon's click to onViewClicked. They
 * must be bound before onAfterCreate runs, because it dereferences listView and search.
 */
package cn.norrilor.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallazo.SearchTextAdapter;
import cn.norrilor.goods.ActivityGoodsList;
import cn.prirarel.view.WrapLayout;
import cn.yzgx.R;

import com.app.DensityUtils;
import com.app.degexce.LogUtil;
import com.shop.dao.SearchHistoryDao;
import com.belrovel.base.BaseRefreshActivity;
import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class ActivitySearch extends BaseRefreshActivity {
    String TAG = "ActivitySearch";
    /**
     * Package-private so ActivitySearch_ViewBinding, in the same package, can assign these views
     * and clear them again on unbind.
     */
    EditText search;
    WrapLayout tagContainer;
    ImageView imgDel;
    RecyclerView listView;

    private SearchHistoryDao historyStore;
    /**
     * Suggestion words shown as tags; each tag view stores its index into this list as a string
     * tag, so the list and the views must be rebuilt together.
     */
    private ArrayList<String> tags;
    private ArrayList<String> searchHistory;
    private SearchTextAdapter historyAdapter;

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        setBarRightText("");
        tagContainer = findViewById(R.id.tag_container);
        initTags();
        //搜索
        historyStore = new SearchHistoryDao(this);
        searchHistory = historyStore.loadKeywords();//取出之前的关健字
        historyAdapter = new SearchTextAdapter(this);
        historyAdapter.setItems(searchHistory);

        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.addItemDecoration(new DividerDecoration(this));
        listView.setAdapter(historyAdapter);
        // Tapping a history row searches that keyword again without saving it a second time.
        historyAdapter.setItemClickListener(new ClickableRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, Object item) {
                String keyword = (String) item;
                openSearchResult(position, keyword);
            }

            public void openSearchResult(int position, String keyword) {
                openGoodsList(keyword);
            }
        });
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Fires for the keyboard's search action, or for an Enter key event; event is null
                // when the call comes from a plain IME action, hence the null check.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null
                        && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    LogUtil.log(TAG, "搜索:" + v.getText());
                    // The keyword is saved before the list is reloaded from the store, so the new
                    // entry shows in the history at once.
                    historyStore.saveKeyword(v.getText() + "");//存到
                    searchHistory = historyStore.loadKeywords();
                    historyAdapter.setItems(searchHistory);
                    openGoodsList(v.getText() + "");
                    DensityUtils.hideKeyboard(ActivitySearch.this, v);//隐藏键盘
                    // Returning true consumes the action; any other action falls through to the
                    // default handling.
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Hides the keyboard whenever the screen leaves the foreground, for example when
        // openGoodsList starts the result screen.
        DensityUtils.hideKeyboard(this, search);//隐藏键盘
    }

    /**
     * Bound to the delete icon; clears the stored keywords, then the in-memory list, then redraws
     * the now empty adapter.
     */
    public void onViewClicked() {
        historyStore.clearKeywords();
        searchHistory.clear();
        historyAdapter.setItems(searchHistory);
    }

    /**
     * The keyword travels in a Bundle under the extra "KEY_bundle", together with the fixed type 2
     * and parentId 0.
     */
    public void openGoodsList(String keyword) {
        Intent intent = new Intent(this, ActivityGoodsList.class);
        Bundle bundle = new Bundle();
        bundle.putInt("type", 2);
        bundle.putInt("parentId", 0);
        bundle.putString("key", keyword);
        intent.putExtra("KEY_bundle", bundle);
        startActivity(intent);
    }

    private void initTags() {
        tags = new ArrayList<>();
        tags.add("海鲜");
        tags.add("蔬菜");
        tags.add("水果");
        refreshTags();
    }

    /**
     * A null or empty list is ignored, and the current tags stay on screen.
     */
    public void setTags(List<String> tags) {
        if (tags == null || tags.size() == 0) {
            return;
        }
        this.tags.clear();
        this.tags.addAll(tags);
        refreshTags();
    }

    /**
     * Rebuilds every tag view from tags: old views are removed, then one TextView is inflated per
     * word with its index as a string tag. Example: with the three defaults, tapping the second
     * view reads tag "1" and searches tags.get(1).
     */
    public void refreshTags() {
        if (tagContainer.getChildCount() > 0) {
            tagContainer.removeAllViews();
        }
        for (int i = 0; i < this.tags.size(); i++) {
            String content = this.tags.get(i);
            TextView view = (TextView) LayoutInflater.from(this).inflate(R.layout.text, tagContainer, false);
            view.setText(content);
            view.setTag(i + "");
            view.setBackgroundResource(R.drawable.bg_theme_w);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index is looked up in tags at click time, which matches because setTags
                    // and initTags both call refreshTags after changing the list.
                    int idx = Integer.valueOf((String) v.getTag());
                    openGoodsList(tags.get(idx));
                }
            });
            tagContainer.addView(view);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_search_context;
    }

    @Override
    public int getBarCenterLayoutRes() {
        return R.layout.item_search;
    }
}
