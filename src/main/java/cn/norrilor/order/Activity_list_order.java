/*
 * Shows the user's orders as a paged list filtered by four tabs, each tied to an order state. A
 * tab is chosen by a tap, by the "tabposition" intent extra at start, or by an ItemType event on
 * the EventBus; choosing it updates the highlight and starts a pull-to-refresh. A refresh resets
 * to page 1 and fetches both the list and the per-tab counts, while loading more fetches only the
 * next page. The page number travels as the request id, so a response knows whether to replace or
 * append. Results from the order detail screen (request 30) and the review screen (request 31)
 * remove a row or mark a goods item as reviewed.
 */
package cn.norrilor.order;

import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.rallazo.OrderListAdapter;
import cn.landerix.BeanOrder;
import cn.landerix.net.BeanMyCount;
import cn.landerix.net.ListBeanOrder;
import cn.welrolor.ItemType;
import cn.yzgx.R;

import com.app.MyApplication;
import com.app.degexce.LogUtil;
import com.net.beanbase.Bean;
import com.net.beanbase.DataBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.belrovel.base.BaseRefreshActivity;
import com.belrovel.decoration.DividerDecoration;
import com.tools.DisplayUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class Activity_list_order extends BaseRefreshActivity {
    private TextView[] titleViews;
    private TextView[] countViews;
    private RelativeLayout[] tabLayouts;
    /**
     * Assigned to tabs by position, so the order must match the indices used in selectTab and in
     * orderCounts.
     */
    private String[] tabTitles = {"全部", "待支付", "待收货", "已完成"};
    /**
     * Index i holds the badge count for tab i. Every entry starts at 0 and is filled in by
     * loadOrderCount.
     */
    public int[] orderCounts = {0, 0, 0, 0};
    private OrderListAdapter orderAdapter;
    /**
     * OrderState.STATE_ALL is the filter for the first tab.
     */
    private int orderState = OrderState.STATE_ALL;
    private int initialTab = 0;
    /**
     * The next page to request. A refresh resets it to 1, and it only advances after a page
     * arrives that is not empty.
     */
    private int page = 1;
    /**
     * True while the current load was started by load-more. onFinish uses it to choose how the
     * refresh layout is ended.
     */
    private boolean loadingMore = false;
    /**
     * Set from the last response: true if that page had any items.
     */
    private boolean hasMore = false;
    RecyclerView recyclerView;

    @Override
    public void onTopLayoutInflated(FrameLayout topParentView) {
        super.onTopLayoutInflated(topParentView);
        // The top layout must have the tab row as its first child, with each tab a RelativeLayout
        // holding txt_title and txt_count.
        LinearLayout tabContainer = (LinearLayout) topParentView.getChildAt(0);
        // The tab row must have no more children than tabTitles has entries, because each child
        // reads its title by index.
        int tabCount = tabContainer.getChildCount();
        tabLayouts = new RelativeLayout[tabCount];
        titleViews = new TextView[tabCount];
        countViews = new TextView[tabCount];
        for (int i = 0; i < tabCount; i++) {
            tabLayouts[i] = (RelativeLayout) tabContainer.getChildAt(i);
            titleViews[i] = (TextView) tabLayouts[i].findViewById(R.id.txt_title);
            countViews[i] = (TextView) tabLayouts[i].findViewById(R.id.txt_count);
            titleViews[i].setText(tabTitles[i]);
            // The index is stored as the tag so that onTabClick can recover which tab was tapped.
            tabLayouts[i].setTag(i);
            tabLayouts[i].setSelected(i == 0);
            tabLayouts[i].setOnClickListener(Activity_list_order.this::onTabClick);
        }
        // All counts are still zero here, so every badge starts hidden.
        this.refreshCountLabels();
    }
    private void onTabClick(View view){
        int position = (int) view.getTag();
        selectTab(position);
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        EventBus.getDefault().register(this);
        if (getIntent() != null) {
            // If the extra is absent, the first tab (all orders) is selected.
            this.initialTab = getIntent().getIntExtra("tabposition", 0);
        }
        this.setBarTitle(getString(R.string.user_order));
        this.orderAdapter = new OrderListAdapter(this);
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.addItemDecoration(new DividerDecoration(this, DisplayUtils.dp2px(this, 8)));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        this.recyclerView.setAdapter(this.orderAdapter);
        this.refreshLayout.setEnablePureScrollMode(false);
        this.refreshLayout.setEnableRefresh(true);
        this.refreshLayout.setEnableAutoLoadMore(true);
        this.refreshLayout.setOnRefreshListener(Activity_list_order.this::onRefresh);
        this.refreshLayout.setOnLoadMoreListener(Activity_list_order.this::onLoadMore);
        // Selecting the tab also triggers the first load, through autoRefresh.
        this.selectTab(this.initialTab);
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        // Starting over at page 1 makes the list response replace the adapter's items instead of
        // appending to them.
        this.page = 1;
        this.loadingMore = false;
        this.loadOrderList();
        // Counts are refetched on every refresh, so the badges follow changes made from other
        // screens.
        this.loadOrderCount();
    }

    private void onLoadMore(RefreshLayout refreshLayout) {
        this.loadingMore = true;
        this.loadOrderList();
    }

    @Override
    public int getTopLayoutRes() {
        return R.layout.item_top_order;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_recyclerview;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 21 is handled, and for it the returned Intent is assumed to be
        // non-null.
        if (resultCode == 21) {
            int position;
            switch (requestCode) {
                case 30:
                    // 从订单详情返回，删除订单
                    position = data.getIntExtra("position", -1);
                    if (position >= 0) {
                        this.orderAdapter.remove(position);
                    }
                    break;
                case 31:
                    // 从评论发送返回，设置商品的已点评状态
                    position = data.getIntExtra("position", -1);
                    int positionGoods = data.getIntExtra("goodsPosition", -1);
                    LogUtil.debug(TAG, "position:" + position + ":positionGoods:" + positionGoods);
                    if (position >= 0 && positionGoods >= 0) {
                        // Marks the goods item at goodsPosition inside the order at position as
                        // commented. The "orderItem" payload asks the adapter for a partial rebind
                        // of that row.
                        this.orderAdapter.getItems().get(position).getGoods().get(positionGoods).setIs_comment(1);
                        this.orderAdapter.notifyItemChanged(position, "orderItem");
                    }
                    break;
            }
        }
    }

    private void selectTab(int index) {
        // An index outside 0 to 3 keeps the previous filter, but it still updates the highlight
        // and refreshes.
        switch (index) {
            case 0:
                this.orderState = OrderState.STATE_ALL;
                break;
            case 1:
                this.orderState = OrderState.STATE_UNPAID;
                break;
            case 2:
                this.orderState = OrderState.STATE_SHIPPED;
                break;
            case 3:
                this.orderState = OrderState.STATE_COMPLETED;
                break;
        }
        this.updateTabSelection(index);
        // autoRefresh leads to onRefresh, so the new filter is loaded from page 1.
        this.refreshLayout.autoRefresh();
    }

    private void updateTabSelection(int index) {
        for (int i = 0; i < this.tabLayouts.length; i++) {
            this.tabLayouts[i].setSelected(index == i);
            this.titleViews[i].setSelected(index == i);
        }
    }

    public void loadOrderCount() {
        HttpClient2.post().url("app/allcount").param("uid", MyApplication.getUid()).build().execute(new BeanCallback() {
            @Override
            public void showBeanInfo(Bean bean, int status) {
                // Both entry points go through onCountLoaded.
                this.onCountLoaded((DataBean) bean, status);
            }

            @Override
            public void onResponse(Object data, int status) {
                this.onCountLoaded((DataBean) data, status);
            }

            public void onCountLoaded(DataBean<BeanMyCount> dataBean, int status) {
                // The base showBeanInfo is called through super, because this.showBeanInfo would
                // call back into onCountLoaded.
                super.showBeanInfo(dataBean, status);
                if (dataBean != null) {
                    // The response fields are placed in the tab order: all, unpaid, to receive,
                    // completed.
                    Activity_list_order.this.orderCounts[0] = dataBean.getData().getOrder();
                    Activity_list_order.this.orderCounts[1] = dataBean.getData().getObligation();
                    Activity_list_order.this.orderCounts[2] = dataBean.getData().getReceiver();
                    Activity_list_order.this.orderCounts[3] = dataBean.getData().getAssess();
                    Activity_list_order.this.refreshCountLabels();
                }
            }

            @Override
            public void onFinish(int request) {
                super.onFinish(request);
            }
        });
    }

    public void refreshCountLabels() {
        for (int i = 0; i < this.countViews.length; i++) {
            this.countViews[i].setText("" + this.orderCounts[i]);
            // A count of zero is hidden with INVISIBLE, so the badge's space stays in the layout.
            this.countViews[i].setVisibility(this.orderCounts[i] == 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public void loadOrderList() {
        // The page number is passed as the request id, and the callback receives it as request.
        HttpClient2.post().url("app/order_list").param("uid", MyApplication.getUid()).param("p", this.page).param("state", this.orderState).requestId(this.page).build().execute(new BeanCallback() {
            @Override
            public void showBeanInfo(Bean bean, int request) {
                this.onOrdersLoaded((ListBeanOrder) bean, request);
            }

            @Override
            public void onResponse(Object data, int request) {
                this.onOrdersLoaded((ListBeanOrder) data, request);
            }

            public void onOrdersLoaded(ListBeanOrder<BeanOrder> bean, int request) {
                super.showBeanInfo(bean, request);
                if (bean != null && bean.getData() != null) {
                    // Any items at all count as a sign that more pages may follow. For example,
                    // page 1 returns 10 items, replaces the list and advances to page 2; page 2
                    // then returns none, so hasMore becomes false and page stays at 2.
                    Activity_list_order.this.hasMore = bean.getData().size() > 0;
                    // 第一页替换列表，其余页追加
                    if (request == 1) {
                        Activity_list_order.this.orderAdapter.setItems(bean.getData());
                    } else {
                        Activity_list_order.this.orderAdapter.addAll(bean.getData());
                    }
                    if (Activity_list_order.this.hasMore) {
                        Activity_list_order.this.page++;
                    }
                } else if (Activity_list_order.this.page == 1) {
                    Activity_list_order.this.orderAdapter.clear();
                }
            }

            @Override
            public void onFinish(int request) {
                super.onFinish(request);
                // A load-more finish passes hasMore so the layout can stop offering more. A
                // refresh finish simply resets the layout.
                if (Activity_list_order.this.loadingMore) {
                    Activity_list_order.this.onRefreshFinished(Activity_list_order.this.hasMore);
                } else {
                    Activity_list_order.this.resetRefresh();
                }
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void stateChangeEvent(ItemType itemType) {
        this.selectTab(itemType.getType());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // This pairs with the register call in onAfterCreate.
        EventBus.getDefault().unregister(this);
    }
}
