/*
 * Nests a pull-to-refresh layout between the bar chrome and the page. setContentView passes
 * activity_base_refresh up to BaseBarActivity, then inflates the page into its inner frame.
 * resetRefresh ends a refresh and re-enables loading more. onRefreshFinished(false) ends loading
 * and marks the list as having no more data.
 */
package com.belrovel.base;

import android.view.LayoutInflater;
import android.widget.FrameLayout;

import butterknife.BindView;

import cn.yzgx.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public abstract class BaseRefreshActivity extends BaseBarActivity {

    @BindView(R.id.refreshLayout)
    public SmartRefreshLayout refreshLayout;

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(R.layout.activity_base_refresh);
        FrameLayout layout = findViewById(R.id.layout);
        LayoutInflater.from(this).inflate(layoutResID, layout, true);

    }

    public void resetRefresh() {
        refreshLayout.finishRefresh();
        refreshLayout.setNoMoreData(false);
    }

    public void onRefreshFinished(boolean status) {
        if (status) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

    }

}
