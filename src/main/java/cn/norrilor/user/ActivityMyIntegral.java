/*
 * Lists the member's points log as a paged list with sticky year-month headers. Pull-to-refresh
 * resets page to 1 and replaces the adapter items; load-more keeps page and appends. Both go
 * through refresh(), which posts app/credit_log with uid and p and advances page only when a
 * non-empty page arrives. The loadingMore flag, set by whichever listener fired before refresh()
 * runs, decides both how data is merged and how the spinner is closed. StickyHeaderDecoration asks
 * for group starts, which are found by scanning item timestamps for year or month changes.
 */
package cn.norrilor.user;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.rallazo.IntegralLogAdapter;
import cn.landerix.BeanIntegral;
import cn.prirarel.sticky.GroupItem;
import cn.prirarel.sticky.StickyHeaderDecoration;
import cn.yzgx.R;

import com.app.MyApplication;
import com.net.beanbase.ListBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belrovel.base.BaseRefreshActivity;
import com.tools.DateTimeUtils;

import java.util.List;

public class ActivityMyIntegral extends BaseRefreshActivity {
    RecyclerView recyclerView;
    private IntegralLogAdapter adapter;
    /**
     * The next page to request; starts at 1 and is reset to 1 by each refresh.
     */
    public int page = 1;
    private boolean hasMore;
    /**
     * True for a load-more, false for a refresh; read in both showBeanInfo and onAfter of the same
     * request.
     */
    public boolean loadingMore = false;

    @Override
    public int getLayoutId() {
        return R.layout.item_recyclerview;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        setBarTitle(getString(R.string.my_integral));
        adapter = new IntegralLogAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        // One header view, inflated without a parent, is reused by bindHeader for every group.
        final View headerView = LayoutInflater.from(this).inflate(R.layout.layout_item_txt, null);
        StickyHeaderDecoration decor = new StickyHeaderDecoration(this, headerView, new StickyHeaderDecoration.StickyHeaderCallback() {
            @Override
            public void onGroupItemsChanged(List<GroupItem> groupList) {
                DateTimeUtils dateTimeUtils = new DateTimeUtils();
                // updatetime is in seconds, so it is multiplied by 1000 for milliseconds. The
                // first item always opens group 0.
                dateTimeUtils.setTime(adapter.getItems().get(0).getUpdatetime() * 1000L);
                int year = dateTimeUtils.getYear();
                int month = dateTimeUtils.getMonth();
                GroupItem groupItem = new GroupItem(0);
                groupItem.putData("name", dateTimeUtils.getYear() + "-" + dateTimeUtils.getMonthText());
                groupList.add(groupItem);
                // E.g. items from March, March, February of one year give groups starting at 0 and
                // 2.
                for (int i = 1; i < adapter.getItems().size(); i++) {
                    dateTimeUtils.setTime(adapter.getItems().get(i).getUpdatetime() * 1000L);
                    int curYear = dateTimeUtils.getYear();
                    int curMonth = dateTimeUtils.getMonth();
                    // A new group starts where the year or the month changes.
                    if (curYear != year || curMonth != month) {
                        GroupItem group = new GroupItem(i);
                        group.putData("name", curYear + "-" + dateTimeUtils.getMonthText());
                        groupList.add(group);
                        year = curYear;
                        month = curMonth;
                    }
                }
            }

            @Override
            public void bindHeader(View header, GroupItem groupItem) {
                ((TextView) header.findViewById(R.id.textView)).setText(groupItem.getData("name").toString());
            }
        });
        recyclerView.addItemDecoration(decor);
        refreshLayout.setEnablePureScrollMode(false);
        refreshLayout.setEnableRefresh(true);
        // Reaching the bottom of the list triggers onLoadMore without a pull.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                loadingMore = false;
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // page is kept, so this fetches the next page and appends it.
                loadingMore = true;
                refresh();
            }
        });
        refreshLayout.autoRefresh();
    }

    private void refresh() {
        HttpClient2.getInstance().newRequest("app/credit_log")
                .addParam("uid", MyApplication.getUid())
                .addParam("p", page).id(page)
                .build().execute(new BeanCallback<ListBean<BeanIntegral>>() {
            @Override
            public void showBeanInfo(ListBean<BeanIntegral> bean, int id) {
                super.showBeanInfo(bean, id);
                // A missing body leaves the list and page unchanged. onAfter still stops the spinner.
                if (bean == null || bean.getData() == null) return;
                // An empty page means the end. page stays put, so the next load-more asks for the
                // same page again.
                hasMore = bean.getData().size() > 0;
                // Load-more appends to what is shown; a refresh replaces it with page 1.
                if (loadingMore) {
                    adapter.addAll(bean.getData());
                } else {
                    adapter.setItems(bean.getData());
                }
                if (hasMore)
                    page += 1;
            }

            @Override
            public void onAfter(int id) {
                super.onAfter(id);
                // No spinner is finished when the layout is null.
                if (refreshLayout == null)
                    return;
                // A load-more reports hasMore to the base's onRefreshFinished; a refresh ends
                // through resetRefresh.
                if (loadingMore)
                    onRefreshFinished(hasMore);
                else
                    resetRefresh();
            }
        });
    }
}
