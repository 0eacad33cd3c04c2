/*
 * Lists the current user's products from member/products in a refreshable, paged list with a
 * search box in the bar. A toggle switches between a one-column list and a two-column grid, and
 * the choice is saved under trader_isList. Searching stores the keyword and triggers a refresh;
 * the refresh listener resets pageNum to 1 while load-more keeps it, and both call refresh. Each
 * response replaces or extends the adapter's items and advances pageNum when a full page arrived,
 * and onFinish closes the matching refresh or load-more state. Switching modes swaps the
 * decoration and layout manager and installs a new adapter carrying the same items.
 */
package cn.norrilor.user;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.rallazo.GoodsListAdapter;
import cn.landerix.BeanGoods;
import cn.norrilor.goods.ActivityGoodsDetail;
import cn.yzgx.R;

import com.app.DensityUtils;
import com.app.MyApplication;
import com.app.PrefsStore;
import com.net.api.ApiConstants;
import com.net.callback.BeanCallback;
import com.net.beanbase.ListBean;
import com.net.okhttp.HttpClient2;
import com.net.okhttp.builder.RequestBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belrovel.base.BaseRefreshActivity;
import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.decoration.DividerDecoration;
import com.belrovel.decoration.GridSpacingDecoration;

import java.util.List;

import okhttp3.Request;

public class ActivityMyGoods extends BaseRefreshActivity {
    private GoodsListAdapter adapter;

    private DividerDecoration listDecoration;
    private GridSpacingDecoration gridDecoration;
    private boolean listMode = false;

    public String keyword;
    public int pageNum = 1;
    public int order;
    private boolean isLoadMore = false;
    private boolean hasMore;

    EditText search;
    RecyclerView recyclerView;

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        // The saved mode decides both the bar icon and the first layout applied in initAdapter.
        listMode = PrefsStore.getBoolean("trader_isList", false);
        imgBarRight.setImageResource(listMode ? R.drawable.icon_list : R.drawable.icon_grid);
        imgBarRight.setVisibility(View.VISIBLE);

        search.setHint(R.string.please_input_search_goods);
        search.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // IME search actions may arrive with a null event, hence the check before reading
                // the key code; a hardware Enter also counts.
                if (actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
                    // The keyword is kept for later pages and refreshes until the next search; an
                    // empty box clears the filter.
                    keyword = ActivityMyGoods.this.search.getText().toString();

                    DensityUtils.hideKeyboard(ActivityMyGoods.this, v);
                    refreshLayout.autoRefresh();
                    return true;
                }
                return false;
            }
        });
        initAdapter();
        refreshLayout.setEnablePureScrollMode(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                isLoadMore = false;
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // pageNum is not reset here; the last full page already advanced it, so the next
                // page is fetched.
                isLoadMore = true;
                refresh();
            }
        });
        refreshLayout.autoRefresh();
    }

    @Override
    public void onBarRightClick(ImageView imageView) {
        listMode = !listMode;
        // Saved before the relayout so the next visit opens in the same mode.
        PrefsStore.putBoolean("trader_isList", listMode);
        imageView.setImageResource(listMode ? R.drawable.icon_list : R.drawable.icon_grid);
        applyLayoutMode();
    }

    private void initAdapter() {
        adapter = new GoodsListAdapter(this);
        adapter.setListMode(listMode);
        recyclerView.setAdapter(adapter);
        // Created once and kept so applyLayoutMode can remove exactly these instances each time.
        listDecoration = new DividerDecoration(this);
        gridDecoration = new GridSpacingDecoration(this);
        applyLayoutMode();
    }

    private void applyLayoutMode() {
        // Both are removed before one is added, so repeated toggles never stack spacing.
        recyclerView.removeItemDecoration(listDecoration);
        recyclerView.removeItemDecoration(gridDecoration);
        if (listMode) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
            recyclerView.addItemDecoration(listDecoration);
        } else {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerView.addItemDecoration(gridDecoration);
        }

        // A fresh adapter in the new mode takes over the current items, and setting it makes the
        // RecyclerView create every row again.
        List<BeanGoods> goodsList = adapter.getItems();
        // The old adapter's listener is dropped before that adapter is discarded.
        adapter.setItemClickListener(null);
        adapter = new GoodsListAdapter(this);
        adapter.setListMode(listMode);
        adapter.setItems(goodsList);
        adapter.setItemClickListener(new ClickableRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int index, Object data) {
                openGoodsDetail(index, (BeanGoods) data);
            }

            public void openGoodsDetail(int index, BeanGoods goods) {
                Intent intent = new Intent(ActivityMyGoods.this, ActivityGoodsDetail.class);
                // The detail screen receives the product id under KEY_id.
                intent.putExtra("KEY_id", goods.getId());
                startActivity(intent);
            }
        });
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recyclerview;
    }

    @Override
    public int getBarCenterLayoutRes() {
        return R.layout.item_search;
    }

    public void refresh() {
        RequestBuilder builder = HttpClient2.getInstance().path("member/products")
                .param("uid", MyApplication.getUid());
        // A null or empty keyword sends no goodsname parameter.
        if (!TextUtils.isEmpty(keyword)) {
            builder.param("goodsname", keyword);
        }

        builder.param("p", pageNum);
        builder.page(pageNum);
        builder.build().enqueue(new BeanCallback() {
            @Override
            public void showBeanInfo(com.net.beanbase.Bean bean, int id) {
                showGoods((ListBean<BeanGoods>) bean, id);
            }

            @Override
            public void onSuccess(Object o, int id) {
                showGoods((ListBean<BeanGoods>) o, id);
            }

            @Override
            public void onError(Request request, int id) {
                // An error stops further paging, so onFinish passes false when a load-more was
                // running.
                super.onError(request, id);
                hasMore = false;
            }

            public void showGoods(ListBean<BeanGoods> listBean, int biz) {
                super.showBeanInfo(listBean, biz);
                if (listBean != null && listBean.getData() != null) {
                    // A page holding at least PAGE_SIZE rows counts as full: it sets hasMore and
                    // moves pageNum on, e.g. from 2 to 3, while a shorter page leaves pageNum
                    // where it is.
                    hasMore = listBean.getData().size() >= ApiConstants.PAGE_SIZE;
                    if (biz == 1) {
                        adapter.setItems(listBean.getData());
                    } else {
                        adapter.addAll(listBean.getData());
                    }
                    if (hasMore) {
                        pageNum++;
                    }

                } else {
                    // With no data, the list is emptied only while on page 1; a failed later page
                    // keeps the rows already loaded.
                    if (pageNum == 1) {
                        adapter.clear();
                    }
                }
            }

            @Override
            public void onFinish(int biz) {
                super.onFinish(biz);
                // isLoadMore records which gesture started this request, so a load-more ends
                // through onRefreshFinished with hasMore and a pull refresh ends through
                // resetRefresh.
                if (isLoadMore) {
                    onRefreshFinished(hasMore);
                } else {
                    resetRefresh();
                }
            }
        });
    }
}
