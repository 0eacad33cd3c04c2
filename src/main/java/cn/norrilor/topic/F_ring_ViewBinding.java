/*
 * Connects F_ring to its layout. Each required view is looked up by resource id under the inflated
 * root and stored in the fragment's fields, and taps on the 'more' text go to
 * F_ring.onViewClicked. unbind clears those fields and the click listener, and it throws if called
 * a second time.
 */
package cn.norrilor.topic;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.yzgx.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class F_ring_ViewBinding implements Unbinder {
    private F_ring target;

    private View viewTxtAdd;

    public F_ring_ViewBinding(final F_ring target, View source) {
        this.target = target;

        // Each lookup throws if the view is missing or has the wrong type, so the layout must
        // contain every one of these ids.
        target.rcRingAtt = Utils.findRequiredViewAsType(source, R.id.rc_ring_att, "field 'rcRingAtt'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.txt_add, "field 'txtAdd' and method 'onViewClicked'");
        target.txtAdd = Utils.castView(view, R.id.txt_add, "field 'txtAdd'", TextView.class);
        viewTxtAdd = view;
        // The debouncing listener ignores a click that arrives while an earlier one is still being
        // handled, so a double tap does not start two page requests.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.rcRing = Utils.findRequiredViewAsType(source, R.id.rc_ring, "field 'rcRing'", RecyclerView.class);
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source,R.id.refreshLayout,"field 'refreshLayout'", SmartRefreshLayout.class);
    }

    @Override
    public void unbind() {
        F_ring target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rcRingAtt = null;
        target.txtAdd = null;
        target.rcRing = null;
        target.scrollView = null;
        // Nulling refreshLayout is what lets F_ring's late network callbacks detect that the view
        // is gone.
        target.refreshLayout =null;
        viewTxtAdd.setOnClickListener(null);
        viewTxtAdd = null;
    }
}
