/*
 * Shows the user's saved addresses in a paged, pull-to-refresh list and lets them add, edit,
 * delete, set a default or, in select mode, pick one to hand back to the caller. Every server call
 * posts to the same address endpoint with a different operation value. List loads go through
 * loadAddressList, which shares pageIndex, loadingMore and hasMoreData with the refresh and
 * load-more listeners set up in onAfterCreate. Edits happen in a separate editor screen started
 * for result. A successful edit, delete or default change calls autoRefresh, which restarts paging
 * from page 1.
 */
package cn.norrilor.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import cn.rallazo.AddressAdapter;
import cn.landerix.BeanAddress;
import cn.yzgx.R;

import com.app.MyApplication;
import com.net.beanbase.Bean;
import com.net.beanbase.ListBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.net.okhttp.builder.RequestBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belrovel.base.BaseRefreshActivity;
import com.belrovel.decoration.DividerDecoration;
import com.tools.DisplayUtils;

/**
 * 地址列表
 */
public class Activity_manager_address extends BaseRefreshActivity implements AddressAdapter.OnAddressActionListener {


    /**
     * Assigned by the generated view binding from R.id.recyclerView, so it is null before the
     * binding runs and again after unbind.
     */
    RecyclerView recyclerView;
    private AddressAdapter addressAdapter;

    /**
     * 1-based number of the next page to request; reset to 1 on refresh and advanced only after a
     * response that carries data.
     */
    private int pageIndex = 1;
    /**
     * Tells onFinish how to close the refresh widget: true after a load-more gesture, false after
     * a pull-to-refresh.
     */
    private boolean loadingMore = false;
    /**
     * True when the last applied page had at least one item, so an empty page sets it false;
     * passed to onRefreshFinished to say whether more pages may follow.
     */
    private boolean hasMoreData = false;

    /**
     * Read from the selectAddr extra, default false; it sets the adapter's edit mode and adds the
     * area to list requests, so handleIntent has to have run before onAfterCreate reads it.
     */
    private boolean selectMode;
    /**
     * Sent as cid only in select mode; null when the area extra is absent.
     */
    private String area;

    @Override
    public int getLayoutId() {
        return R.layout.item_recyclerview;
    }

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        if (intent != null) {
            selectMode = intent.getBooleanExtra("selectAddr", false);
            area = intent.getStringExtra("area");
        }
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();

        setBarTitle("地址管理");
        setBarRightText("添加");

        addressAdapter = new AddressAdapter(this);
        addressAdapter.setEditMode(selectMode);
        addressAdapter.setOnAddressActionListener(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Divider spacing of 8 dp, converted to pixels for the current screen density.
        recyclerView.addItemDecoration(new DividerDecoration(this, DisplayUtils.dp2px(this, 8)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setAdapter(addressAdapter);


        // Enables both pull-to-refresh and automatic load-more near the list end; the listeners
        // below decide which page is fetched and whether items are replaced or appended.
        refreshLayout.setEnablePureScrollMode(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // Restarting at page 1 makes the response id 1, so the adapter replaces its items
                // instead of appending to them.
                pageIndex = 1;
                loadingMore = false;
                loadAddressList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // pageIndex is not changed here. It advances in the response handler once a page
                // has been applied.
                loadingMore = true;
                loadAddressList();
            }
        });
        // Fires the refresh listener once at start so the first page loads without a manual pull.
        refreshLayout.autoRefresh();
    }


    @Override
    public void onBarRightTextClick(TextView v) {
        super.onBarRightTextClick(v);
        // Id 0 opens the editor for a new address rather than an existing one.
        openAddressEdit(0);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent resultData) {
        super.onActivityResult(requestCode, resultCode, resultData);
        // 4 is the request code used by openAddressEdit. Only result code 5 from the editor
        // reloads the list, from page 1 like a pull-to-refresh.
        if (requestCode == 4) {
            if (resultCode == 5) {
                refreshLayout.autoRefresh();
            }
        }
    }

    /**
     * 请求地址列表
     */
    public void loadAddressList() {
        // Fetches one page of the user's addresses for the current pageIndex.
        final RequestBuilder builder = HttpClient2.post().url("app/address")
                .addParam("uid", MyApplication.getUid())
                .addParam("operation", 4)//2设置默认地址3删除地址4获取地址
                .addParam("p", pageIndex);

        // The area filter is sent only when an address is being picked for the caller.
        if (selectMode) {
            builder.addParam("cid", area);
        }

        // whichId in the callback equals the page that was requested. Id 1 replaces the items; any
        // other id appends. Either way pageIndex then advances.
        builder.id(pageIndex)
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void onResponse(Object bean, int whichId) {
                        showBeanInfo((ListBean) bean, whichId);
                    }

                    @Override
                    public void showBeanInfo(Bean bean, int whichId) {
                        showBeanInfo((ListBean<BeanAddress>) bean, whichId);
                    }

                    public void showBeanInfo(ListBean<BeanAddress> bean, int whichId) {
                        super.showBeanInfo(bean, whichId);
                        // A null bean or null data leaves the items, pageIndex and hasMoreData as
                        // they were.
                        if (bean != null && bean.getData() != null) {
                            hasMoreData = bean.getData().size() > 0;
                            // Advances after any page was applied. For example, a page-2
                            // response moves pageIndex to 3.
                            pageIndex++;
                            //设置适配器
                            if (whichId == 1) {
                                // Page 1 replaces the whole list, so addresses deleted on the
                                // server disappear after a refresh.
                                addressAdapter.setItems(bean.getData());
                            } else {
                                addressAdapter.addAll(bean.getData());
                            }
                        }
                    }

                    @Override
                    public void onFinish(int whichId) {
                        super.onFinish(whichId);
                        //重置刷新控件
                        if (loadingMore) {
                            // After load-more, hasMoreData tells the widget whether further pages
                            // can be requested.
                            onRefreshFinished(hasMoreData);
                        } else {
                            // After a refresh only the header is closed; no end-of-data state is
                            // passed.
                            resetRefresh();
                        }

                    }

                });
    }


    /**
     * 设置默认地址
     */
    private void setDefaultAddress(int id, boolean defaultAddr) {
        // Sends default as 1 or 0 from the row's switch state; a reply status of 1 reloads the
        // list from page 1 so every row shows the server's current default.
        HttpClient2.post().url("app/address")
                .addParam("uid", MyApplication.getUid())
                .addParam("operation", 2)//2设置默认地址3删除地址4获取地址
                .addParam("id", id)
                .addParam("default", defaultAddr ? 1 : 0)
                .build()
                .execute(new BeanCallback(true) {
                    @Override
                    public void onResponse(Object bean, int whichId) {
                        showBeanInfo((Bean) bean, whichId);
                    }

                    @Override
                    public void showBeanInfo(Bean bean, int whichId) {
                        super.showBeanInfo(bean, whichId);
                        if (bean.getStatus() == 1) {
                            refreshLayout.autoRefresh();
                        }
                    }

                });
    }

    /**
     * 删除
     */
    private void deleteAddress(int id) {
        // On status 1 the list is reloaded from page 1 instead of removing the row locally, so
        // positions and paging start over.
        HttpClient2.post().url("app/address")
                .addParam("uid", MyApplication.getUid())
                .addParam("operation", 3)//2设置默认地址3删除地址4获取地址
                .addParam("id", id)
                .build()
                .execute(new BeanCallback(true) {
                    @Override
                    public void onResponse(Object bean, int whichId) {
                        showBeanInfo((Bean) bean, whichId);
                    }

                    @Override
                    public void showBeanInfo(Bean bean, int whichId) {
                        super.showBeanInfo(bean, whichId);
                        if (bean.getStatus() == 1) {
                            refreshLayout.autoRefresh();
                        }
                    }

                });
    }


    /**
     * 打开地址编辑界面
     */
    public void openAddressEdit(int id) {
        Intent i = new Intent(this, Activity_address_addormodify.class);
        i.putExtra("KEY_id", id);
        // Request code 4 is the one onActivityResult matches before reloading the list.
        startActivityForResult(i, 4);
    }

    @Override
    public void onDefaultChanged(int position, int addressId, boolean choosed) {
        // Only the address id is used; the adapter position is ignored because the list is
        // reloaded after the server call.
        setDefaultAddress(addressId, choosed);
    }

    @Override
    public void onEditClick(int position, int addressId) {
        openAddressEdit(addressId);
    }

    @Override
    public void onDeleteClick(int position, int addressId) {
        deleteAddress(addressId);
    }

    @Override
    public void onItemClick(int position, BeanAddress itemBean) {
        // Returns the tapped address with result code 3, nested as a serializable inside a Bundle
        // that is itself stored under KEY_bundle, so the caller must unwrap both levels.
        Intent intent = new Intent();
        Bundle b = new Bundle();
        b.putSerializable("KEY_bundle", itemBean);
        intent.putExtra("KEY_bundle", b);
        setResult(3, intent);
        finish();
    }
}
