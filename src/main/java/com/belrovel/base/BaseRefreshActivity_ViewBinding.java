package com.belrovel.base;

import android.view.View;

import butterknife.internal.Utils;

import cn.yzgx.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class BaseRefreshActivity_ViewBinding extends BaseBarActivity_ViewBinding {
    private BaseRefreshActivity target2;

    public BaseRefreshActivity_ViewBinding(BaseRefreshActivity target2) {
        this(target2, target2.getWindow().getDecorView());
    }

    public BaseRefreshActivity_ViewBinding(BaseRefreshActivity target2, View source) {
        // Binds the inherited bar views first, then this class's own field.
        super(target2, source);
        // Kept in a separate field because the parent's target is private.
        this.target2 = target2;

        target2.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        BaseRefreshActivity target2 = this.target2;
        if (target2 == null) throw new IllegalStateException("Bindings already cleared.");
        this.target2 = null;

        // Own field is cleared before super.unbind() clears the parent's fields and reference.
        target2.refreshLayout = null;

        super.unbind();
    }
}
