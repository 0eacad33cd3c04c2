/*
 * Binds ActivityGoodsList's view fields from a root view. Clicks on the four sort-bar text views
 * go to onViewClicked through debouncing listeners. unbind clears those fields and listeners and
 * can run only once per binding.
 */
package cn.norrilor.goods;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.yzgx.R;

import com.belrovel.base.BaseRefreshActivity_ViewBinding;

/**
 * 生成的绑定类Butterknife
 */
public class ActivityGoodsList_ViewBinding extends BaseRefreshActivity_ViewBinding {
    private ActivityGoodsList target;

    private View txt1View;
    private View txt2View;
    private View txt3View;
    private View txt4View;

    /**
     * Binds against the window's decor view, so the whole activity layout is searched.
     */
    public ActivityGoodsList_ViewBinding(ActivityGoodsList target) {
        this(target, target.getWindow().getDecorView());
    }

    public ActivityGoodsList_ViewBinding(ActivityGoodsList target, View view) {
        super(target, view);

        this.target = target;

        // Each required lookup fails with an error naming the field if the layout lacks the id or
        // the view has the wrong type.
        target.recyclerView = Utils.findRequiredViewAsType(view, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
        target.search = Utils.findRequiredViewAsType(view, R.id.edit_search, "field 'search'", EditText.class);
        View view2 = Utils.findRequiredView(view, R.id.txt_1, "field 'txt1' and method 'onViewClicked'");
        target.txt1 = Utils.castView(view2, R.id.txt_1, "field 'txt1'", TextView.class);
        txt1View = view2;
        // ButterKnife's debouncing listener drops clicks that follow another too closely before
        // calling onViewClicked.
        view2.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View view3 = Utils.findRequiredView(view, R.id.txt_2, "field 'txt2' and method 'onViewClicked'");
        target.txt2 = Utils.castView(view3, R.id.txt_2, "field 'txt2'", TextView.class);
        txt2View = view3;
        view3.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View view4 = Utils.findRequiredView(view, R.id.txt_3, "field 'txt3' and method 'onViewClicked'");
        target.txt3 = Utils.castView(view4, R.id.txt_3, "field 'txt3'", TextView.class);
        txt3View = view4;
        view4.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        View view5 = Utils.findRequiredView(view, R.id.txt_4, "field 'txt4' and method 'onViewClicked'");
        target.txt4 = Utils.castView(view5, R.id.txt_4, "field 'txt4'", TextView.class);
        txt4View = view5;
        view5.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        });
        // Integral mode in ActivityGoodsList toggles these two views, so both ids must exist in
        // every layout used.
        target.selectLl = Utils.findRequiredViewAsType(view, R.id.select_ll, "field 'selectLl'", LinearLayout.class);
        target.integralTv = Utils.findRequiredViewAsType(view, R.id.integral_tv, "field 'integralTv'", TextView.class);
    }

    @Override
    public void unbind() {
        ActivityGoodsList target = this.target;
        // target is cleared first, so a second unbind throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.recyclerView = null;
        target.search = null;
        target.txt1 = null;
        target.txt2 = null;
        target.txt3 = null;
        target.txt4 = null;
        target.selectLl = null;
        target.integralTv = null;

        // The view references are kept only so their click listeners can be detached here.
        txt1View.setOnClickListener(null);
        txt1View = null;
        txt2View.setOnClickListener(null);
        txt2View = null;
        txt3View.setOnClickListener(null);
        txt3View = null;
        txt4View.setOnClickListener(null);
        txt4View = null;

        // The base class unbinds its own fields after this class has released its own.
        super.unbind();
    }
}
