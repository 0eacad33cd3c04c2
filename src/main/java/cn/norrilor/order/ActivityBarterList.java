/*
 * Shows a paged list of the user's refund records, or of the seller's incoming ones when the
 * is_trader extra is set. A refresh resets page to 1 and reloads. Each response either replaces or
 * appends rows, and page advances only after a full page of 20 rows. loadingMore is set by
 * whichever listener started the request and tells onAfter how to finish the refresh layout. The
 * screen is subscribed to BarterRefreshEvent from onAfterCreate to onDestroy, and it reloads when
 * ActivityBarterDetail posts that event after a courier number is saved.
 */
package cn.norrilor.order;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.landerix.BeanBarterList;
import cn.event.BarterRefreshEvent;
import cn.norrilor.order.adapter.BarterListAdapter;
import cn.yzgx.R;

import com.app.MyApplication;
import com.net.beanbase.Bean;
import com.net.beanbase.ListBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.net.okhttp.builder.RequestBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belrovel.base.BaseRefreshActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityBarterList extends BaseRefreshActivity {

    RecyclerView recyclerView;

    /**
     * Next page to request; it starts at 1 and only grows after a full page.
     */
    private int page = 1;
    private boolean isTrader;
    /**
     * Set from each response: true when the page held at least 20 rows.
     */
    private boolean hasMore;
    private boolean loadingMore;
    private BarterListAdapter barterAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_barter_list;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();

        // Paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);

        Intent intent = getIntent();
        isTrader = intent.getBooleanExtra("is_trader", false);
        txtBarTitle.setText(getString(R.string.barterTxt));

        barterAdapter = new BarterListAdapter(this);
        barterAdapter.setTrader(isTrader);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(barterAdapter);

        refreshLayout.setEnablePureScrollMode(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.setOnLoadMoreListener(this::onLoadMore);

        refreshLayout.autoRefresh();
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // Resetting both values makes the response replace the list and makes onAfter finish the
        // request as a refresh.
        page = 1;
        loadingMore = false;

        loadList();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        loadingMore = true;

        loadList();
    }

    private void loadList() {
        RequestBuilder requestBuilder = HttpClient2.builder();
        if (isTrader) {
            requestBuilder.url("app/seller_refund_list");
            // Seller lists filter by sellerid and buyer lists by uid, both using
            // MyApplication.getUid().
            requestBuilder.addParam("sellerid", MyApplication.getUid());
        } else {
            requestBuilder.url("app/refund_list");
            requestBuilder.addParam("uid", MyApplication.getUid());
        }

        // The page number doubles as the request id and comes back as requestCode, so the callback
        // knows which page it answered.
        requestBuilder.addParam("p", page).id(page).build()
                .execute(new BeanCallback() {

                    @Override
                    public void showBeanInfo(Bean bean, int requestCode) {
                        onListLoaded((ListBean<BeanBarterList>) bean, requestCode);
                    }

                    @Override
                    public void onResponse(Object beanObj, int requestCode) {
                        onListLoaded((ListBean<BeanBarterList>) beanObj, requestCode);
                    }

                    public void onListLoaded(ListBean<BeanBarterList> bean, int requestCode) {
                        super.showBeanInfo(bean, requestCode);
                        // With no data, page 1 empties the list, while a later page keeps the rows
                        // already shown.
                        if (bean == null || bean.getData() == null) {
                            if (page == 1) {
                                barterAdapter.clear();
                            }
                            return;
                        }

                        // For example, 20 rows set hasMore and move page from 1 to 2, while 7 rows
                        // leave page at 1.
                        hasMore = bean.getData().size() >= 20;

                        // requestCode 1 replaces the rows; any other page is appended.
                        if (requestCode == 1) {
                            barterAdapter.setItems(bean.getData());
                        } else {
                            barterAdapter.addAll(bean.getData());
                        }

                        if (hasMore) {
                            page++;
                        }
                    }

                    @Override
                    public void onAfter(int requestCode) {
                        super.onAfter(requestCode);
                        // A load-more is closed with onRefreshFinished(hasMore) and a refresh with
                        // resetRefresh.
                        if (loadingMore) {
                            onRefreshFinished(hasMore);
                        } else {
                            resetRefresh();
                        }
                    }
                });
    }

    /**
     * Delivered on the main thread so it can drive the refresh layout; the reload is skipped when
     * refreshLayout is null.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBarterRefresh(BarterRefreshEvent event) {
        if (refreshLayout != null) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }
}
