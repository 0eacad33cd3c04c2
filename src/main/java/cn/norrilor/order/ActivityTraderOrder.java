/*
 * Lists a seller's orders in three tabs, each tied to an order state, with pull-to-refresh and
 * paged loading. onTopLayoutInflated builds the tabs from the top layout's children. onAfterCreate
 * then picks the starting tab from the intent, and selectTab starts an auto-refresh. A refresh
 * resets page to 1 and reloads both the first page and the per-tab counts; load-more fetches the
 * next page for the same state. The listeners and the request callbacks share page, isLoadMore and
 * hasMore, which decide whether a reply replaces or extends the list and how the refresh ends.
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

import cn.rallazo.OrderAdapter;
import cn.landerix.BeanOrder;
import cn.landerix.BeanTraderCount;
import cn.landerix.net.ListBeanOrder;
import cn.yzgx.R;

import com.app.MyApplication;
import com.net.beanbase.Bean;
import com.net.beanbase.DataBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.belrovel.base.BaseRefreshActivity;
import com.belrovel.decoration.DividerDecoration;
import com.tools.DisplayUtils;

public class ActivityTraderOrder extends BaseRefreshActivity {

  /**
   * Tab titles by index; the tab loop reads this array by child position, so the top layout may
   * hold at most three tabs.
   */
  private String[] tabTitles = {"\u672a\u5904\u7406", "\u5df2\u53d1\u8d27", "\u5df2\u5b8c\u6210"};
  private TextView[] titleViews;

  RecyclerView recyclerView;
  private RelativeLayout[] tabLayouts;

  /**
   * Order counts per tab, in tab order; filled by loadOrderCount and shown by refreshCountViews.
   */
  public int[] orderCounts = {0, 0, 0};
  private OrderAdapter orderAdapter;
  private TextView[] countViews;
  /**
   * Sent as the state parameter; selectTab overwrites it for tabs 0 to 2 before the first load.
   */
  private int orderState = OrderState.STATE_ALL;
  private int initialTab = 0;//选择的tab

  @Override
  public void onTopLayoutInflated(FrameLayout view) {
    super.onTopLayoutInflated(view);
    // Expects the top layout's first child to be a LinearLayout with one RelativeLayout per tab,
    // each holding txt_title and txt_count.
    LinearLayout linearLayout = (LinearLayout) view.getChildAt(0);
    int count = linearLayout.getChildCount();
    tabLayouts = new RelativeLayout[count];
    titleViews = new TextView[count];
    countViews = new TextView[count];
    for (int i = 0; i < count; i++) {
      tabLayouts[i] = (RelativeLayout) linearLayout.getChildAt(i);
      titleViews[i] = (TextView) tabLayouts[i].findViewById(R.id.txt_title);
      countViews[i] = (TextView) tabLayouts[i].findViewById(R.id.txt_count);
      titleViews[i].setText(tabTitles[i]);
      // The tab index is stored as the tag, so onTabClicked can recover it from the clicked view.
      tabLayouts[i].setTag(i);
      tabLayouts[i].setSelected(i == 0);//默认选择第一项
      tabLayouts[i].setOnClickListener(view1 -> onTabClicked(view1));
    }
    // All counts are still zero here, so every count badge starts hidden.
    refreshCountViews();
  }

  private void onTabClicked(View view) {
    selectTab((Integer) view.getTag());
  }

  @Override
  public void onAfterCreate() {
    super.onAfterCreate();
    if (getIntent() != null) {
      // The tabposition extra picks the starting tab; without it the first tab is used.
      initialTab = getIntent().getIntExtra("tabposition", 0);
    }
    setBarTitle(getString(R.string.trader_order));
    orderAdapter = new OrderAdapter(this);
    recyclerView.setLayoutManager(new LinearLayoutManager(this));
    recyclerView.addItemDecoration(new DividerDecoration(this, DisplayUtils.dp2px(this, 8)));
    recyclerView.setItemAnimator(new DefaultItemAnimator());
    recyclerView.setAdapter(orderAdapter);
    refreshLayout.setEnablePureScrollMode(false);
    refreshLayout.setEnableRefresh(true);
    refreshLayout.setEnableAutoLoadMore(true);
    refreshLayout.setOnRefreshListener(layout -> onRefresh(layout));
    refreshLayout.setOnLoadMoreListener(layout -> onLoadMore(layout));
    // selectTab runs last because it calls autoRefresh, which relies on the refresh listener set
    // just above.
    selectTab(initialTab);
  }

  private void onRefresh(RefreshLayout refreshLayout) {
    // A refresh starts again at page 1 and also reloads the counts shown on the tabs.
    page = 1;
    isLoadMore = false;
    loadOrders();
    loadOrderCount();
  }

  private void onLoadMore(RefreshLayout refreshLayout) {
    // Load-more reuses page, which the last reply already advanced when a full page came back.
    isLoadMore = true;
    loadOrders();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // A result of 21 for request 30 starts a full refresh of the current tab.
    if (resultCode == 21 && requestCode == 30) {
      refreshLayout.autoRefresh();
    }
  }

  private void selectTab(int index) {
    // An index outside 0 to 2 leaves orderState unchanged but still updates the selection and
    // refreshes.
    switch (index) {
      case 0:
        orderState = OrderState.STATE_PAID;
        break;
      case 1:
        orderState = OrderState.STATE_SHIPPED;
        break;
      case 2:
        orderState = OrderState.STATE_COMPLETED;
        break;
    }
    updateTabSelection(index);
    // autoRefresh runs onRefresh, which resets page and loads with the new state.
    refreshLayout.autoRefresh();
  }

  private void updateTabSelection(int index) {
    for (int i = 0; i < tabLayouts.length; i++) {
      tabLayouts[i].setSelected(index == i);
      titleViews[i].setSelected(index == i);
    }
  }

  /**
   * Fetches the seller's per-state counts and puts them into orderCounts in tab order: paid,
   * dispatched, success.
   */
  public void loadOrderCount() {
    HttpClient2.getInstance().url("app/seller_count")
        .addParam("uid", MyApplication.getUid())
        .build()
        .execute(new BeanCallback() {

          @Override
          public void showBeanInfo(Bean bean, int requestCode) {
            // Both callbacks pass the reply to onCountLoaded, which first runs the base
            // showBeanInfo.
            onCountLoaded((DataBean<BeanTraderCount>) bean, requestCode);
          }

          @Override
          public void onResponse(Object responseBean, int requestCode) {
            onCountLoaded((DataBean<BeanTraderCount>) responseBean, requestCode);
          }

          public void onCountLoaded(DataBean<BeanTraderCount> bean, int requestCode) {
            super.showBeanInfo(bean, requestCode);
            if (bean != null) {

              orderCounts[0] = bean.getData().getOrder_pay();
              orderCounts[1] = bean.getData().getOrder_dispatched();
              orderCounts[2] = bean.getData().getOrder_success();
              refreshCountViews();
            }
          }

          @Override
          public void onAfter(int requestCode) {
            super.onAfter(requestCode);
          }
        });

  }


  public void refreshCountViews() {
    for (int i = 0; i < countViews.length; i++) {
      countViews[i].setText(orderCounts[i] + "");
      // Zero counts use INVISIBLE rather than GONE, so the hidden badge still takes up its space
      // in the tab layout.
      countViews[i].setVisibility(orderCounts[i] == 0 ? View.INVISIBLE : View.VISIBLE);
    }
  }


  /**
   * Paging state shared between the refresh listeners and the loadOrders callback.
   */
  private int page = 1;
  private boolean isLoadMore = false;
  private boolean hasMore = false;

  /**
   * Loads one page of 10 orders for orderState. The page number doubles as the request id, so the
   * callback can tell the first page from later ones.
   */
  public void loadOrders() {
    HttpClient2.getInstance().url("Reservation/sellerOrders")
        .addParam("uid", MyApplication.getUid())
        .addParam("p", page)
        .addParam("state", orderState)
        .addParam("limit", 10)
        .id(page)
        .build().execute(new BeanCallback() {
      @Override
      public void showBeanInfo(Bean bean, int requestCode) {
        onOrdersLoaded((ListBeanOrder<BeanOrder>) bean, requestCode);
      }

      @Override
      public void onResponse(Object responseBean, int requestCode) {
        onOrdersLoaded((ListBeanOrder<BeanOrder>) responseBean, requestCode);
      }

      public void onOrdersLoaded(ListBeanOrder<BeanOrder> bean, int requestCode) {
        super.showBeanInfo(bean, requestCode);
        if (bean != null && bean.getData() != null) {
          // A full page of 10 means more may follow. For example, 10 items on page 1 set hasMore
          // and advance page to 2, while 7 items leave page at 1 and stop load-more.
          hasMore = bean.getData().size() >= 10;
          // the request id is the page number, so 1 means the first page
          if (requestCode == 1) {
            orderAdapter.setData(bean.getData());
          } else {
            orderAdapter.addAll(bean.getData());
          }
          if (hasMore) page++;
        } else {
          // An empty or failed reply clears the list only on the first page, so a failed load-more
          // keeps the rows already shown.
          if (page == 1) orderAdapter.clear();
        }
      }

      @Override
      public void onAfter(int requestCode) {
        super.onAfter(requestCode);
        // Load-more passes hasMore, so loading stops after a short page; a refresh just resets the
        // refresh state.
        if (isLoadMore) {
          onRefreshFinished(hasMore);//决定是否继续加载
        } else {
          resetRefresh();
        }
      }
    });
  }

  @Override
  public int getLayoutId() {
    return R.layout.item_recyclerview;
  }

  @Override
  public int getTopLayoutRes() {
    return R.layout.item_top_order3;
  }
}
