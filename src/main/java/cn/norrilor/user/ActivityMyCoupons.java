/*
 * Shows the user's coupons in a pull-to-refresh list under a row of four tabs for all, unused,
 * used and expired coupons. Picking a tab stores its index in orderType, highlights it and starts
 * a refresh, whose listener resets pageNum and calls loadCoupons; the response replaces or extends
 * the adapter's items. When each load finishes, the number of items shown is written into counts
 * at the orderType slot and every tab badge is redrawn. orderType, pageNum and counts are the
 * state these steps share. Tapping a coupon whose employ is 0 opens the goods list for its
 * category.
 */
package cn.norrilor.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.landerix.BeanCoupon;
import cn.landerix.net.BeanMyCount;
import cn.landerix.net.ListBeanOrder;
import cn.norrilor.goods.ActivityGoodsList;
import cn.yzgx.R;

import com.app.MyApplication;
import com.net.callback.BeanCallback;
import com.net.beanbase.Bean;
import com.net.beanbase.DataBean;
import com.net.okhttp.HttpClient2;
import com.net.okhttp.builder.RequestBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belrovel.base.BaseRefreshActivity;
import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;
import com.tools.DateTimeUtils;

/**
 * 我的优惠券
 */
public class ActivityMyCoupons extends BaseRefreshActivity {
    private CouponAdapter adapter;
    RecyclerView recyclerView;
    /**
     * Four titles and four count slots, so the top layout may hold at most four tabs; a fifth
     * child would index past both arrays.
     */
    private String[] tabNames = new String[]{"全部", "未使用", "已使用", "已过期"};
    private RelativeLayout[] tabLayouts;
    private TextView[] tabTitleViews;
    private TextView[] tabCountViews;
    public int[] counts = new int[]{0, 0, 0, 0};
    /**
     * Replaced by selectTab before any load; it also indexes counts when a load finishes, so it
     * must end up in 0 to 3.
     */
    private int orderType = 9;
    private int initialTab = 0;

    private int pageNum = 1;
    private boolean isLoadMore = false;
    private boolean hasMore = false;

    @Override
    public int getLayoutId() {
        return R.layout.item_recyclerview;
    }

    @Override
    public int getTopLayoutRes() {
        return R.layout.item_top_order;
    }

    @Override
    public void onTopLayoutInflated(FrameLayout topFrame) {
        super.onTopLayoutInflated(topFrame);
        // Each direct child of the top frame's first child is treated as one tab: a RelativeLayout
        // holding a title view and a count view.
        LinearLayout layout = (LinearLayout) topFrame.getChildAt(0);
        final int n = layout.getChildCount();
        tabLayouts = new RelativeLayout[n];
        tabTitleViews = new TextView[n];
        tabCountViews = new TextView[n];

        for (int i = 0; i < n; i++) {
            tabLayouts[i] = (RelativeLayout) layout.getChildAt(i);
            tabTitleViews[i] = (TextView) tabLayouts[i].findViewById(R.id.txt_title);
            tabCountViews[i] = (TextView) tabLayouts[i].findViewById(R.id.txt_count);
            tabTitleViews[i].setText(tabNames[i]);

            // The index is stored as the tag so the shared listener can recover which tab was
            // tapped.
            tabLayouts[i].setTag(i);
            tabLayouts[i].setSelected(i == 0);
            tabLayouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab((int) v.getTag());
                }
            });
        }
        // All counts are still zero here, so every badge starts hidden.
        refreshCounts();
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();

        if(getIntent() != null){
            // The opening tab comes from the tabposition extra, 0 when absent.
            initialTab = getIntent().getIntExtra("tabposition", 0);
        }
        setBarTitle("优惠券");
        adapter = new CouponAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(adapter);
        // Only pull-to-refresh is enabled; with load-more off, each refresh requests page 1 alone.
        refreshLayout.setEnablePureScrollMode(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                pageNum = 1;
                isLoadMore = false;
                loadCoupons();
            }
        });
        // selectTab touches the tab arrays, so the base class must already have inflated the top
        // layout before this runs.
        selectTab(initialTab);
    }

    private void selectTab(int i) {
        // An index outside 0 to 3 leaves orderType unchanged but still deselects every tab and
        // refreshes.
        switch (i) {
            case 0:
                orderType = 0;
                break;
            case 1:
                orderType = 1;
                break;
            case 2:
                orderType = 2;
                break;
            case 3:
                orderType = 3;
                break;
        }
        updateTabSelection(i);
        // autoRefresh fires the listener above, so a tab switch always reloads from page 1 with
        // the new orderType.
        refreshLayout.autoRefresh();
    }

    private void updateTabSelection(int pos) {
        for (int i = 0; i < tabLayouts.length; i++) {
            tabLayouts[i].setSelected(pos == i);
            tabTitleViews[i].setSelected(pos == i);
        }
    }

    public void loadCounts() {
        HttpClient2.getInstance().path("app/allcount")
                .param("uid", MyApplication.getInstance().getUid())
                .build()
                .enqueue(new BeanCallback() {
                    @Override
                    public void onSuccess(Object response, int biz) {
                        showCounts((DataBean<BeanMyCount>) response, biz);
                    }

                    @Override
                    public void showBeanInfo(Bean bean, int biz) {
                        showCounts((DataBean<BeanMyCount>) bean, biz);
                    }

                    public void showCounts(DataBean<BeanMyCount> bean, int biz) {
                        super.showBeanInfo(bean, biz);
                        if (bean == null) return;

                        counts[0] = bean.getData().getOrder();
                        counts[1] = bean.getData().getObligation();
                        counts[2] = bean.getData().getReceiver();
                        counts[3] = bean.getData().getAssess();
                        refreshCounts();
                    }

                    @Override
                    public void onFinish(int biz) {
                        super.onFinish(biz);
                    }
                });
    }

    public void refreshCounts() {
        for (int i = 0; i < tabCountViews.length; i++) {
            tabCountViews[i].setText("" + counts[i]);
            // INVISIBLE rather than GONE keeps the badge's space, so the tab layout does not
            // change when a count drops to zero.
            tabCountViews[i].setVisibility(counts[i] == 0 ? View.INVISIBLE : View.VISIBLE);
        }
    }

    public void loadCoupons(){
        RequestBuilder builder = HttpClient2.getInstance().path("app/coupon")
                .param("uid", MyApplication.getUid())
                .param("p", pageNum);
        // The selected tab index is sent as the order parameter.
        builder.param("order", orderType);
        builder.page(pageNum);
        builder.build()
                .enqueue(new BeanCallback() {

                    @Override
                    public void onSuccess(Object response, int biz) {
                        showCoupons((ListBeanOrder<BeanCoupon>) response, biz);
                    }

                    @Override
                    public void showBeanInfo(Bean bean, int biz) {
                        // Beans delivered through showBeanInfo go through the same handler as
                        // successful responses.
                        showCoupons((ListBeanOrder<BeanCoupon>) bean, biz);
                    }

                    public void showCoupons(ListBeanOrder<BeanCoupon> bean, int biz) {
                        super.showBeanInfo(bean, biz);

                        if (bean != null && bean.getData() != null) {
                            hasMore = bean.getData().size() >= 0;
                            // A biz of 1 replaces the list; any other value appends to it.
                            if (biz == 1) {
                                adapter.setItems(bean.getData());
                            } else {
                                adapter.addAll(bean.getData());
                            }
                            if (hasMore) {
                                pageNum++;
                            }

                        } else {
                            // With no data, the list is cleared only on page 1, so a failed later
                            // page keeps the rows already shown.
                            if (pageNum == 1) {
                                adapter.clear();
                            }
                        }
                    }

                    @Override
                    public void onFinish(int biz) {
                        super.onFinish(biz);
                        resetRefresh();
                        // The badge shows what is loaded, not a server total: five coupons listed
                        // on tab 2 set counts[2] to 5.
                        counts[orderType] = adapter.getItems().size();
                        refreshCounts();
                    }
                });
    }

    private class CouponAdapter extends ClickableRecyclerAdapter<BeanCoupon> {

        public CouponAdapter(Context context) {
            super(context);
        }

        @Override
        public int getLayoutId() {
            return R.layout.item_coupon;
        }

        @Override
        public void onBindItem(SparseViewHolder viewHolder, int position) {
            TextView txtTitle = (TextView) viewHolder.findView(R.id.txt_title);
            TextView txtValid = (TextView) viewHolder.findView(R.id.txt_valid);
            TextView txtContent = (TextView) viewHolder.findView(R.id.txt_content);
            TextView txtMoney = (TextView) viewHolder.findView(R.id.txt_money);

            BeanCoupon coupon = getItems().get(position);
            // Concatenating with an empty string turns a null name into the text null rather than
            // throwing.
            txtTitle.setText("" + coupon.getLname());

            // Seconds are multiplied as longs into milliseconds, e.g. 86400 becomes 86400000, so
            // large values cannot overflow int arithmetic.
            txtValid.setText(DateTimeUtils.formatTime(coupon.getStarttime()*1000L)+"-"+DateTimeUtils.formatTime(coupon.getEndtime()*1000L));
            txtMoney.setText("" + coupon.getMoney());
            txtContent.setText("" + coupon.getTitle());

            // Copied into final locals so the click lambda captures this item's values at bind
            // time.
            final int employ = coupon.getEmploy();
            final String type = coupon.getType();
            viewHolder.itemView.setOnClickListener((v)->jumpToGoodsList(employ, type, v));

        }

        private void jumpToGoodsList(int employ, String type, View v){
            // Only coupons with employ 0 navigate; other coupons ignore the tap.
            if(employ == 0){
                Intent intent = new Intent(mContext, ActivityGoodsList.class);
                Bundle bundle = new Bundle();
                bundle.putInt("type", 1);
                bundle.putInt("parentId", 0);
                // type must be a decimal integer string; any other text, including null, makes
                // parseInt throw NumberFormatException.
                bundle.putInt("categoryId", Integer.parseInt(type));
                bundle.putString("key", "");
                // The goods list reads its arguments from a Bundle stored under KEY_bundle: type
                // 1, parent 0, the coupon's category and an empty key.
                intent.putExtra("KEY_bundle", bundle);
                startActivity(intent);
            }
        }
    }
}
