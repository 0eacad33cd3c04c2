/*
 * Extends the bar binding with refreshLayout: the constructor lets the parent bind the bar views
 * first, then binds its own field. It keeps its own target because the parent's is private. unbind
 * clears refreshLayout before delegating upward and throws IllegalStateException if called twice.
 */
package com.belrovel.base;

import android.view.View;

import butterknife.internal.Utils;

import cn.yzgx.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BaseRefreshActivity_ViewBinding extends BaseBarActivity_ViewBinding {
    private BaseRefreshActivity target;

    public BaseRefreshActivity_ViewBinding(BaseRefreshActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BaseRefreshActivity_ViewBinding(BaseRefreshActivity target, View source) {
        super(target, source);
        this.target = target;

        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        BaseRefreshActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.refreshLayout = null;

        super.unbind();
    }
}
