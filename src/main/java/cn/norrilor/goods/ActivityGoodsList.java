/*
 * Lists goods in a paged, pull-to-refresh RecyclerView. Its mode comes from a bundle of type,
 * keyword, category and integral flag. One RequestBuilder, created in onAfterCreate, is reused by
 * refresh, and the sort bar, search box and filter popup change order, type or category before
 * requesting again. Refresh requests page 1 and replaces the items; load more requests the current
 * page and appends. The page advances only after a non-empty response. The list/grid choice is
 * stored in preferences, and switching rebuilds the adapter while keeping its items.
 */
package cn.norrilor.goods;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallazo.GoodsListAdapter;
import cn.landerix.BeanGoods;
import cn.peldetra.FilterPopup;
import cn.peldetra.ListPopup;
import cn.yzgx.R;

import com.app.DensityUtils;
import com.app.PrefsStore;
import com.app.degexce.LogUtil;
import com.net.beanbase.ListBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.net.okhttp.builder.RequestBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belrovel.base.BaseRefreshActivity;
import com.belrovel.decoration.DividerDecoration;
import com.belrovel.decoration.GridSpacingDecoration;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;

public class ActivityGoodsList extends BaseRefreshActivity {

    String TAG = "ActivitySearch";

    /**
     * Null until onAfterCreate, so refresh must not run before it.
     */
    RequestBuilder goodsRequest;

    /**
     * The view fields below are assigned by ActivityGoodsList_ViewBinding and set back to null
     * when it unbinds.
     */
    EditText search;
    TextView txt1;
    TextView txt2;
    TextView txt3;
    TextView txt4;
    RecyclerView recyclerView;
    LinearLayout selectLl;
    TextView integralTv;
    /**
     * Persisted under "list_isList". false means a two-column grid.
     */
    private boolean isListMode = false;

    @Override
    public int getLayoutId() {
        return R.layout.item_recyclerview;
    }

    @Override
    public int getBarCenterLayoutRes() {
        return R.layout.item_search;
    }

    @Override
    public int getTopLayoutRes() {
        return R.layout.layout_heat_select;
    }

    /**
     * 列表类型：1 分类；2 搜索；3 促销；4 其他
     */
    public static final int TYPE_CATEGORY = 1;
    public static final int TYPE_SEARCH = 2;
    public static final int TYPE_PROMOTION = 3;
    public static final int TYPE_OTHER = 4;
    private Bundle extrasBundle = null;

    /**
     * Set by onRefresh and onLoadMore and read in onAfter. onFilterChanged calls refresh directly,
     * so there it keeps whatever the last refresh or load-more set.
     */
    private boolean loadingMore = false;
    /**
     * The next page to request, sent as "p" and as the request id. It is reset to 1 by onRefresh
     * and onFilterChanged.
     */
    public int page = 1;
    /**
     * Read from the bundle's "type" (TYPE_CATEGORY when missing); the keyboard search sets TYPE_SEARCH,
     * the filter popup TYPE_CATEGORY.
     */
    private int type = TYPE_CATEGORY;

    public static final String PARENT_ID_KEY = "parentId";
    public static final String CATEGORY_ID_KEY = "categoryId";
    public static final String KEYWORD_KEY = "key";
    public static final String TYPE_KEY = "type";
    public String keyword;
    public int parentId = 0;
    public int category;
    private boolean isIntegral;

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // The intent must carry "KEY_bundle". Missing keys inside it default to 0 or false.
        if (intent != null) {
            extrasBundle = intent.getBundleExtra("KEY_bundle");
            // F_category's search box puts the keyword itself (a String) under KEY_bundle.
            if (extrasBundle == null) {
                extrasBundle = new Bundle();
                // Missing keys read back below as null, 0, TYPE_CATEGORY and false.
                extrasBundle.putString(KEYWORD_KEY, intent.getStringExtra("KEY_bundle"));
            }
            keyword = extrasBundle.getString(KEYWORD_KEY);
            parentId = extrasBundle.getInt(PARENT_ID_KEY, 0);
            category = extrasBundle.getInt(CATEGORY_ID_KEY, 0);
            type = extrasBundle.getInt(TYPE_KEY, TYPE_CATEGORY);
            isIntegral = extrasBundle.getBoolean("isIntegral", false);
        } else {
            // Reached only without an intent; extrasBundle is still null here.
            LogUtil.log(TAG, extrasBundle + "");
            finish();
        }
    }

    /**
     * onSortSelected switches on these exact labels, so changing a label requires changing that
     * switch too.
     */
    List<String> sortNames = new ArrayList<>();

    public ActivityGoodsList() {
        sortNames.add("综合");
        sortNames.add("促销");
        sortNames.add("热门");
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        goodsRequest = HttpClient2.getInstance()
                .url("app/good_list");
        isListMode = PrefsStore.getBoolean("list_isList", false);
        imgBarRight.setImageResource(isListMode ?
                R.drawable.icon_list : R.drawable.icon_grid);
        imgBarRight.setVisibility(View.VISIBLE);
        search.setText(keyword);
        // onViewClicked casts txt3's tag to boolean, so it must be set before the first click or
        // the unboxing fails.
        txt2.setTag(false);
        txt3.setTag(false);
        txt4.setVisibility(View.GONE);

        search.setOnEditorActionListener(this::onEditorAction);

        // Integral mode hides the sort bar and the search box and shows integralTv instead.
        if (isIntegral) {
            selectLl.setVisibility(View.GONE);
            search.setVisibility(View.GONE);
            integralTv.setVisibility(View.VISIBLE);
        }

        initDecorations();
        refreshLayout.setEnablePureScrollMode(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);
        // autoRefresh triggers the refresh listener registered above, so the first request goes
        // through onRefresh with page 1.
        refreshLayout.autoRefresh();
    }

    //键盘搜索
    private boolean onEditorAction(TextView v, int keyCode, KeyEvent event) {
        // Accepts the IME search action or an Enter key event. event can be null for IME actions,
        // so it is checked first.
        if (keyCode == EditorInfo.IME_ACTION_SEARCH ||
                event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
            LogUtil.log(TAG, "搜索:" + v.getText());
            keyword = search.getText().toString();
            // TYPE_SEARCH makes refresh send the keyword and drop "classid".
            type = TYPE_SEARCH;
            DensityUtils.hideKeyboard(this, v);
            refreshLayout.autoRefresh();
            return true;
        }
        return false;
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        page = 1;
        loadingMore = false;
        refresh();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        // page is not reset, so the request uses the page that the last non-empty response
        // advanced to.
        loadingMore = true;
        refresh();
    }

    @Override
    public void onBarRightClick(ImageView barRight) {
        isListMode = !isListMode;
        // Stored so the next opening of this screen starts in the same mode.
        PrefsStore.putBoolean("list_isList", isListMode);
        barRight.setImageResource(isListMode
                ? R.drawable.icon_list : R.drawable.icon_grid);
        setupRecycler();
    }


    private DividerDecoration listDecoration;
    private GridSpacingDecoration gridDecoration;

    private void initDecorations() {
        listDecoration = new DividerDecoration(this);
        gridDecoration = new GridSpacingDecoration(this);
        setupRecycler();
    }

    private void setupRecycler() {
        // Both decorations are removed before the matching one is added, so repeated toggles never
        // stack decorations.
        recyclerView.removeItemDecoration(listDecoration);
        recyclerView.removeItemDecoration(gridDecoration);

        if (isListMode) {
            LinearLayoutManager layoutManager = new LinearLayoutManager(this);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(listDecoration);
        } else {
            GridLayoutManager layoutManager = new GridLayoutManager(this, 2);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(gridDecoration);
        }

        // The old adapter's items carry over to the new one. On the first call there is no
        // adapter, so null is passed.
        List<BeanGoods> list = null;
        if (goodsAdapter != null) {
            list = goodsAdapter.getItems();
        }

        goodsAdapter = new GoodsListAdapter(this);
        //传递isListMode的值
        goodsAdapter.setListMode(isListMode);
        goodsAdapter.setItems(list);
        goodsAdapter.setShowIntegral(isIntegral);
        goodsAdapter.setItemClickListener(this::openGoodsDetail);
        recyclerView.setAdapter(goodsAdapter);
    }

    private GoodsListAdapter goodsAdapter;
    private boolean hasMoreData;

    private void openGoodsDetail(int position, BeanGoods goods) {
        // The extra keys match what ActivityGoodsDetail.handleIntent reads.
        Intent i = new Intent(this, ActivityGoodsDetail.class);
        i.putExtra("isIntegral", isIntegral);
        i.putExtra("KEY_id", goods.getId());
        startActivity(i);
    }

    public void onViewClicked(View view) {
        boolean tag;
        switch (view.getId()) {
            case R.id.txt_1:
                showPopSort(view);
                break;
            case R.id.txt_2:
                order = 4;
                txt2.setText("销量");
                refreshLayout.autoRefresh();
                break;
            case R.id.txt_3://价格
                // The tag flips on each click. The first click turns false into true, giving order
                // 6 and "价格▲"; the next gives order 5 and "价格▼".
                tag = !(boolean) txt3.getTag();
                txt3.setTag(tag);
                if (tag) order = 6;
                else order = 5;
                txt3.setText("价格" + (tag ? "▲" : "▼"));
                refreshLayout.autoRefresh();
                break;
            case R.id.txt_4:
                showPopType(view);
                break;
        }
    }

    /**
     * Starts at 0 and is sent as-is in "order" on every non-integral request.
     */
    public int order;

    /**
     * goodsRequest is built once and reused, so parameters from earlier calls stay until they are
     * replaced or removed. Search and category 0 remove "classid" explicitly. Integral mode adds only
     * "is_integral" and "p".
     */
    public void refresh() {
        if (isIntegral) {
            goodsRequest.addParam("is_integral", 1);
        } else {
            switch (type) {
                case TYPE_CATEGORY:
                    if (category != 0) goodsRequest.addParam("classid", category);
                    else goodsRequest.removeParam("classid");
                    break;

                case TYPE_SEARCH:
                    goodsRequest.addParam("goodsname", keyword);
                    goodsRequest.removeParam("classid");
                    break;

                case TYPE_PROMOTION:
                    goodsRequest.addParam("promotion", 1);
                    break;

                case TYPE_OTHER:

                    break;
            }
            // Sent for every non-integral type, so category and promotion requests also carry the
            // current keyword.
            goodsRequest.addParam("goodsname", keyword);
            goodsRequest.addParam("order", order);
        }
        goodsRequest.addParam("p", page);

        goodsRequest
                .id(page)
                .build()
                .execute(new BeanCallback<ListBean<BeanGoods>>() {
                    @Override
                    public void showBeanInfo(ListBean<BeanGoods> bean, int id) {
                        super.showBeanInfo(bean, id);
                        // A missing result clears the list only when page is 1, and later pages
                        // keep their items. hasMoreData stays false from onBefore.
                        if (bean == null || bean.getData() == null) {
                            if (page == 1) {
                                goodsAdapter.clear();
                            }
                            return;
                        }

                        hasMoreData = bean.getData().size() > 0;
                        if (id == 1) {
                            goodsAdapter.setItems(bean.getData());
                        } else {
                            goodsAdapter.addAll(bean.getData());
                        }
                        // For example, page 1 returning ten items replaces the list and sets page
                        // to 2. A later empty page leaves page at 2 and ends loading with no more
                        // data.
                        if (hasMoreData) {
                            page++;
                        }
                    }

                    @Override
                    public void onBefore(Request request, int id) {
                        super.onBefore(request, id);
                        // Reset before each request, so a failed request reports no more data to
                        // onAfter.
                        hasMoreData = false;
                    }

                    @Override
                    public void onAfter(int id) {
                        super.onAfter(id);
                        // A load-more finishes with hasMoreData, and any other request resets the
                        // refresh state.
                        if (loadingMore) {
                            onRefreshFinished(hasMoreData);
                        } else {
                            resetRefresh();
                        }
                    }
                });
    }

    public void showPopSort(View topView) {
        new ListPopup(this, sortNames, this::onSortSelected).toggle(topView);
    }

    /**
     * 排序
     **/
    private void onSortSelected(int position) {
        LogUtil.log("", position + "");
        String s = sortNames.get(position);
        // A label outside these three leaves order unchanged. The label is still shown and the
        // list still reloads.
        switch (s) {
            case "综合":
                order = 1;
                break;
            case "促销":
                order = 3;
                break;
            case "热门":
                order = 2;
                break;
        }
        txt1.setText(sortNames.get(position) + "");
        refreshLayout.autoRefresh();
    }

    public void showPopType(View topView) {

        // Passes order == 1 as a flag and the current parentId and category, so the popup opens on
        // the current selection.
        FilterPopup popup = new FilterPopup(this, 1,
                false, order == 1, parentId, category, 1,
                this::onFilterChanged);

        popup.toggle(topView);
    }

    /**
     * The type parameter shadows the field and is only logged. this.type below refers to the
     * field.
     */
    private void onFilterChanged(boolean isVgoods, int type, boolean priceDesc,
                                 int categoryId, int brandId) {
        // Reuses order codes 1 and 2, which the sort popup also assigns to "综合" and "热门".
        if (priceDesc) {
            order = 2;
        } else {
            order = 1;
        }
        category = categoryId;
        // A filtered category lists by category again, also after a keyword search.
        this.type = TYPE_CATEGORY;
        page = 1;
        // Calls refresh directly with page 1 instead of autoRefresh, so onRefresh does not run and
        // loadingMore is not reset.
        refresh();
        LogUtil.log("p", "" + page);
        LogUtil.log("isVgoods", "" + isVgoods);
        LogUtil.log("type", "" + type);
        LogUtil.log("priceDesc", "" + priceDesc);
        LogUtil.log("categoryId", "" + categoryId);
        LogUtil.log("brandId", "" + brandId);
    }
}
