/*
 * Connects F_index to its inflated layout: the constructor looks up each required view by id,
 * casts it and assigns it to the fragment's fields. It also attaches debounced click listeners to
 * the location label, search, menu icon and chat icon, all forwarding to onViewClicked. F_index
 * receives it from ButterKnife.bind in onCreateView and calls unbind in onDestroyView, which nulls
 * the fragment's view fields, detaches the listeners and drops its own references.
 */
package cn.norrilor.index;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.yzgx.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.ui.banner.view.AbSlidingPlayView;

public class F_index_ViewBinding implements Unbinder {
    /**
     * Set to null on unbind, so it also marks the bindings as cleared.
     */
    private F_index target;

    /**
     * The four clickable views are kept only so unbind can detach their listeners; menu and chat
     * have no field in the fragment.
     */
    private View txtLocationView;

    private View searchView;

    private View imgMenuView;

    private View imgChatView;

    @UiThread
    public F_index_ViewBinding(final F_index target, View source) {
        this.target = target;

        View view;
        // A missing view or wrong type throws, and the quoted description names the field in the
        // error message.
        target.mainMenu0Ad = Utils.findRequiredViewAsType(source, R.id.main_menu_0_ad, "field 'mainMenu0Ad'", AbSlidingPlayView.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
        target.mTxtCount = Utils.findRequiredViewAsType(source, R.id.txt_count, "field 'mTxtCount'", TextView.class);
        target.appbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'appbar'", AppBarLayout.class);
        // The location label needs both a field and a click handler, so it is found once, then
        // cast and given a listener.
        view = Utils.findRequiredView(source, R.id.txt_location, "field 'txtLocation' and method 'onViewClicked'");
        target.txtLocation = Utils.castView(view, R.id.txt_location, "field 'txtLocation'", TextView.class);
        txtLocationView = view;
        // DebouncingOnClickListener ignores repeated clicks that come in quick succession.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        target.recyclerAction = Utils.findRequiredViewAsType(source, R.id.recycle_index_action, "field 'recyclerAction'", RecyclerView.class);
        target.rvHot = Utils.findRequiredViewAsType(source, R.id.rv_hot, "field 'rvHot'", RecyclerView.class);
        target.rvGoods = Utils.findRequiredViewAsType(source, R.id.rv_goods, "field 'rvGoods'", RecyclerView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
        view = Utils.findRequiredView(source, R.id.search, "field 'search' and method 'onViewClicked'");
        target.search = Utils.castView(view, R.id.search, "field 'search'", TextView.class);
        searchView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The menu and chat icons are bound only for clicks, so no fragment field is set.
        view = Utils.findRequiredView(source, R.id.img_menu, "method 'onViewClicked'");
        imgMenuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.img_chat, "method 'onViewClicked'");
        imgChatView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        F_index target = this.target;
        // A second unbind throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mainMenu0Ad = null;
        target.toolbar = null;
        target.mTxtCount = null;
        target.appbar = null;
        target.txtLocation = null;
        target.recyclerAction = null;
        target.rvHot = null;
        target.rvGoods = null;
        target.refreshLayout = null;
        target.search = null;

        // Removing the listeners stops the views from holding the fragment through the click
        // callbacks.
        txtLocationView.setOnClickListener(null);
        txtLocationView = null;
        searchView.setOnClickListener(null);
        searchView = null;
        imgMenuView.setOnClickListener(null);
        imgMenuView = null;
        imgChatView.setOnClickListener(null);
        imgChatView = null;
    }
}
