/*
 * Shows the member's balance history as a paged list with a sticky header. setupViews builds the
 * adapter and the header decoration, installs the refresh and load-more listeners, and starts an
 * automatic refresh. refresh requests one page of Member/money_log and either replaces or appends
 * items, depending on isLoadMore. page and hasMore carry state between requests: a full page means
 * another page may exist, so page advances, and onRequestEnd then tells the SmartRefreshLayout
 * whether loading more is still possible. Views are bound in onCreateView and released in
 * onDestroyView through the stored Unbinder.
 */
package cn.norrilor.user;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.rallazo.BalanceLogAdapter;
import cn.cyladex.lija.model.OrderRecord;
import cn.prirarel.sticky.GroupItem;
import cn.prirarel.sticky.StickyHeaderDecoration;
import cn.yzgx.R;

import com.app.MyApplication;
import com.net.api.ApiConstants;
import com.net.beanbase.ListBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.tools.DateTimeUtils;

import java.util.List;

/**
 * 流水账明细
 */

public class F_list_moneylog extends Fragment {
    private String TAG = "F_list_moneylog";
    /**
     * Next page number to request; pull-to-refresh resets it to 1, and it advances only after a
     * full page arrives.
     */
    public int page = 1;
    private BalanceLogAdapter adapter;
    private boolean hasMore;
    public boolean isLoadMore = false;
    public static F_list_moneylog newInstance() {
        return new F_list_moneylog();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.layout_refresh_recyclerview, container, false);
        unbinder = ButterKnife.bind(this, view);
        setupViews();
        return view;
    }

    private void setupViews() {
        adapter = new BalanceLogAdapter(getContext());
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        // One header view is reused and rebound for each group, so bindHeader must set all of its
        // content every time.
        View headerView = LayoutInflater.from(getContext()).inflate(R.layout.layout_item_txt, null);
        StickyHeaderDecoration decoration = new StickyHeaderDecoration(getContext(), headerView, new StickyHeaderDecoration.StickyHeaderCallback() {

            @Override
            public void bindHeader(View headerView, GroupItem groupItem) {
                ((TextView) headerView.findViewById(R.id.textView)).setText(groupItem.getData("name").toString());
            }

            @Override
            public void onGroupItemsChanged(List<GroupItem> list) {
                DateTimeUtils dateTimeUtils = new DateTimeUtils();
                // The long literal makes the multiplication run in long arithmetic, so a value
                // such as 1,600,000,000 becomes 1,600,000,000,000 instead of overflowing int.
                dateTimeUtils.setTime(adapter.getItems().get(0).getUpdatetime() * 1000L);
                // Each call adds exactly one group, labelled with the year and month of the
                // adapter's first item.
                GroupItem groupItem = new GroupItem(0);
                groupItem.putData("name", dateTimeUtils.getYear() + "-" + dateTimeUtils.getMonth());
                list.add(groupItem);
            }
        });
        recyclerView.addItemDecoration(decoration);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh always restarts from page 1 and replaces the list.
                page = 1;
                isLoadMore = false;
                refresh();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                isLoadMore = true;
                refresh();
            }
        });
        refreshLayout.autoRefresh();
    }


    private void refresh() {
        HttpClient2.builder()
                .url("Member/money_log")
                .addParam("uid", MyApplication.getUid())
                .addParam("p",page)
                .id(page)
                .build().execute(new BeanCallback<ListBean<OrderRecord>>() {
            @Override
            public void showBeanInfo(ListBean<OrderRecord> bean, int requestId) {
                super.showBeanInfo(bean, requestId);
                if(bean!=null&&bean.getData()!=null){
                    hasMore = bean.getData().size() >= ApiConstants.PAGE_SIZE; //如果得到数据不够20个说明是最后一页
                    if(isLoadMore) {
                        adapter.addAll(bean.getData());
                    }else{
                        adapter.setItems(bean.getData());
                    }
                    // With a page size of 20, a response of 20 items moves page from 1 to 2; a
                    // response of 12 items leaves it at 1 and marks the end.
                    if(hasMore) page++;
                }
            }

            @Override
            public void onRequestEnd(int requestId) {
                super.onRequestEnd(requestId);
                // The view may already be destroyed and unbound when the response arrives, which
                // leaves refreshLayout null.
                if(refreshLayout == null) return;
                if(isLoadMore) {
                    if(hasMore) {
                        refreshLayout.finishLoadMore();
                    }else{
                        // Stops further load-more until the refresh branch below clears the
                        // no-more-data state.
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                }else{
                    refreshLayout.finishRefresh();
                    // Re-enables load-more in case an earlier page had run out.
                    refreshLayout.setNoMoreData(false);
                }
            }
        });
    }

    Unbinder unbinder;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    SmartRefreshLayout refreshLayout;

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Sets the bound views to null, which the request callback checks before it touches
        // refreshLayout.
        unbinder.unbind();
    }

}
