/*
 * Sets ListShow.recyclerView from the inflated view on construction and clears it again on unbind.
 */
package cn.peldetra;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.yzgx.R;

public class ListShow_ViewBinding implements Unbinder {
    private ListShow target;

    public ListShow_ViewBinding(ListShow target, View source) {
        this.target = target;

        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        ListShow target = this.target;
        // A second unbind throws, because the first one sets target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
    }
}
