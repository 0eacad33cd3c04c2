/*
 * Paged list of the user's collected goods, with an edit mode for deleting them. Pull-to-refresh
 * and load-more both call loadCollectionList, which posts the current page and uses it as the
 * request id; the callback replaces the list on page 1, appends on later pages, and advances page
 * only when a full page of 20 came back. The bar's right text toggles edit mode, which shows the
 * bottom bar and switches the adapter's edit state. Delete sends the checked ids to the
 * uncollection endpoint, and on success a refresh reloads page 1.
 */
package cn.norrilor.ui;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.rallazo.GoodsCollectAdapter;
import cn.landerix.BeanGoods;
import cn.yzgx.R;

import com.app.MyApplication;
import com.net.beanbase.Bean;
import com.net.beanbase.ListBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belrovel.base.BaseRefreshActivity;

public class Activity_list_collect extends BaseRefreshActivity {
    RecyclerView recyclerView;
    Button txtAll;
    public GoodsCollectAdapter collectionAdapter;
    private String selectedGoodsId;

    /**
     * page is the next page to request; loadingMore marks whether the current request came from
     * load-more, and hasMoreData records whether the last page was full.
     */
    private int page = 1;
    private boolean loadingMore = false;
    private boolean hasMoreData = false;

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        setBarTitle("我的收藏");
        setBarRightText("编辑");
        // The tag holds the next action: true means the next click enters edit mode.
        // onBarRightTextClick unboxes it, so it must be set here before any click.
        txtBarRight.setTag(true);
        bottomLayout.setVisibility(View.GONE);
        collectionAdapter = new GoodsCollectAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(collectionAdapter);
        refreshLayout.setEnablePureScrollMode(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh restarts from page 1 and clears loadingMore, so onAfter ends the
                // request as a refresh.
                page = 1;
                loadingMore = false;
                loadCollectionList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                loadingMore = true;
                loadCollectionList();
            }
        });
        // Starts the first load through the refresh listener above.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onBarRightTextClick(TextView txtBarRight) {
        super.onBarRightTextClick(txtBarRight);
        // Each click flips the tag and the label between "编辑" and "完成", and shows or hides the
        // bottom bar along with the adapter's edit mode.
        boolean startEdit = (boolean) txtBarRight.getTag();
        if (startEdit) {
            setBarRightText("完成");
            txtBarRight.setTag(false);
            bottomLayout.setVisibility(View.VISIBLE);
            collectionAdapter.setEditMode(true);
        } else {
            setBarRightText("编辑");
            txtBarRight.setTag(true);
            bottomLayout.setVisibility(View.GONE);
            collectionAdapter.setEditMode(false);
        }
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_all:
                // Flips select-all and sets the label from the new state: "取消" once everything is
                // checked, "全选" otherwise.
                collectionAdapter.setAllChecked(!collectionAdapter.allChecked);
                txtAll.setText(collectionAdapter.allChecked ? "取消" : "全选");
                break;
            case R.id.txt_del:
                selectedGoodsId = collectionAdapter.getCheckedIds();
                // A null result from getCheckedIds sends no request.
                if (selectedGoodsId != null) {
                    uncollectGoods(selectedGoodsId);
                }
                break;
        }
    }

    public void uncollectGoods(String id) {
        HttpClient2.stringParamsRequest().url("app/uncollection")
                .addParam("uid", MyApplication.getUid())
                .addParam("userid", MyApplication.getUid())
                .addParam("goodsid", id)
                .build().execute(new BeanCallback(true) {
            @Override
            public void onResponse(Object o, int id) {
                Bean bean = (Bean) o;
                showBeanInfo(bean, id);
            }

            @Override
            public void showBeanInfo(Bean bean, int id) {
                super.showBeanInfo(bean, id);
                // Only status 1 counts as success: the checks are cleared and autoRefresh reloads
                // page 1 through the refresh listener.
                if (bean.getStatus() == 1) {
                    collectionAdapter.clearCheck();
                    refreshLayout.autoRefresh();
                }
            }
        });
    }

    private void loadCollectionList() {
        HttpClient2.objectParamsRequest().url("app/collection_list")
                .putParam("uid", MyApplication.getUid())
                .putParam("userid", MyApplication.getUid())
                .putParam("p", page)
                // the request id carries the page number back to the callback
                .id(page)
                .build().execute(new BeanCallback() {
            @Override
            public void showBeanInfo(Bean bean, int id) {
                // Both entry points cast to ListBean and call the ListBean overload, which the
                // compiler picks as the more specific match, so this does not recurse.
                ListBean<BeanGoods> list = (ListBean<BeanGoods>) bean;
                showBeanInfo(list, id);
            }

            @Override
            public void onResponse(Object o, int id) {
                ListBean<BeanGoods> list = (ListBean<BeanGoods>) o;
                showBeanInfo(list, id);
            }

            public void showBeanInfo(ListBean<BeanGoods> list, int id) {
                super.showBeanInfo(list, id);
                if (list != null && list.getData() != null) {
                    // Example: page 1 returns 20 rows, so hasMoreData is true and page becomes 2;
                    // a load-more then returns 7 rows, which are appended, hasMoreData turns false
                    // and page stays 2.
                    hasMoreData = (list.getData().size() >= 20);
                    // the first page replaces the list, later pages are appended
                    if (id == 1)
                        collectionAdapter.setItems(list.getData());
                    else
                        collectionAdapter.addAll(list.getData());
                    if (hasMoreData) page += 1;
                } else if (id == 1) {
                    // A null list or null data on page 1 empties the adapter; later pages keep the
                    // loaded rows.
                    collectionAdapter.clear();
                }
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // Ends the spinner: a load-more reports whether more pages exist, while a refresh
                // is reset.
                if (loadingMore)
                    onRefreshFinished(hasMoreData);
                else
                    resetRefresh();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recyclerview;
    }

    /**
     * Bottom bar that is shown only in edit mode.
     */
    @Override
    public int getBottomLayoutRes() {
        return R.layout.layout_bottom_del;
    }
}
