/*
 * Fills F_my's view fields from a source view and routes sixteen clickable views to its
 * onViewClicked through one shared listener. The constructor must run on a view tree that already
 * holds every listed id, since each lookup is required and fails on a missing or wrongly typed
 * view. unbind reverses both steps, nulling the fields and detaching the listener, and may run
 * only once per binding.
 */
package cn.norrilor;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyladex.lija.myui.MyItemView;
import cn.yzgx.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

/**
 * Binds F_my's views and sends the clicks of CLICK_IDS to its onViewClicked.
 */
public class F_my_ViewBinding implements Unbinder {
    /**
     * Order matters only because clickViews uses the same indexes. Several of these ids, such as
     * my_user_img, my_user_name, layout_mail and the order items, are also bound as fields, so
     * those views get both a field and the click listener.
     */
    private static final int[] CLICK_IDS = {R.id.layout_mail, R.id.icon_msg, R.id.my_user_img, R.id.my_user_name,
            R.id.txt_setting, R.id.item_mail_order_pay, R.id.item_mail_order_take, R.id.item_mail_order_review,
            R.id.item_mail_order_server, R.id.item_trader_order_pay, R.id.item_trader_order_review,
            R.id.item_trader_order_server, R.id.item_trader_order_return, R.id.integral_ll, R.id.balance_txt,
            R.id.recharge_tv};

    /**
     * Set in the constructor and cleared by unbind; null means the binding was already released.
     */
    private F_my target;

    /**
     * Parallel to CLICK_IDS, so unbind can detach each listener without looking the views up
     * again.
     */
    private View[] clickViews = new View[CLICK_IDS.length];

    public F_my_ViewBinding(final F_my target, View source) {
        this.target = target;

        // findRequiredViewAsType fails when the id is missing or the view is not of the given
        // class; the quoted string names the field in that error.
        target.myUserImg = Utils.findRequiredViewAsType(source, R.id.my_user_img, "field 'myUserImg'", ImageView.class);
        target.balanceTv = Utils.findRequiredViewAsType(source, R.id.balance_tv, "field 'balanceTv'", TextView.class);
        target.integralTv = Utils.findRequiredViewAsType(source, R.id.integral_tv, "field 'integralTv'", TextView.class);
        target.myUserName = Utils.findRequiredViewAsType(source, R.id.my_user_name, "field 'myUserName'", TextView.class);
        target.itemTraderOrderPay = Utils.findRequiredViewAsType(source, R.id.item_trader_order_pay, "field 'itemTraderOrderPay'", MyItemView.class);
        target.itemTraderOrderReview = Utils.findRequiredViewAsType(source, R.id.item_trader_order_review, "field 'itemTraderOrderReview'", MyItemView.class);
        target.itemTraderOrderReturn = Utils.findRequiredViewAsType(source, R.id.item_trader_order_return, "field 'itemTraderOrderReturn'", MyItemView.class);
        target.itemTraderOrderServer = Utils.findRequiredViewAsType(source, R.id.item_trader_order_server, "field 'itemTraderOrderServer'", MyItemView.class);
        target.itemMailOrderPay = Utils.findRequiredViewAsType(source, R.id.item_mail_order_pay, "field 'itemMailOrderPay'", MyItemView.class);
        target.itemMailOrderTake = Utils.findRequiredViewAsType(source, R.id.item_mail_order_take, "field 'itemMailOrderTake'", MyItemView.class);
        target.itemMailOrderReview = Utils.findRequiredViewAsType(source, R.id.item_mail_order_review, "field 'itemMailOrderReview'", MyItemView.class);
        target.itemMailOrderServer = Utils.findRequiredViewAsType(source, R.id.item_mail_order_server, "field 'itemMailOrderServer'", MyItemView.class);
        target.layoutMail = Utils.findRequiredViewAsType(source, R.id.layout_mail, "field 'layoutMail'", LinearLayout.class);
        target.traderLl = Utils.findRequiredViewAsType(source, R.id.trader_ll, "field 'traderLl'", LinearLayout.class);
        target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);

        // One debouncing listener serves every clickable view; onViewClicked switches on the id.
        DebouncingOnClickListener listener = new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                // Butterknife's debouncing state is shared by all such listeners, so a click that
                // arrives while an earlier click's re-enable is still pending is dropped, even
                // when it comes from another of these views.
                target.onViewClicked(v);
            }
        };
        for (int i = 0; i < CLICK_IDS.length; i++) {
            // The description string names the handler in the error thrown when a listed id is
            // absent.
            clickViews[i] = Utils.findRequiredView(source, CLICK_IDS[i], "method 'onViewClicked'");
            clickViews[i].setOnClickListener(listener);
        }
    }

    @Override
    public void unbind() {
        F_my target = this.target;
        // A second unbind finds target null and throws, so callers must release each binding
        // exactly once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.myUserImg = null;
        target.balanceTv = null;
        target.integralTv = null;
        target.myUserName = null;
        target.itemTraderOrderPay = null;
        target.itemTraderOrderReview = null;
        target.itemTraderOrderReturn = null;
        target.itemTraderOrderServer = null;
        target.itemMailOrderPay = null;
        target.itemMailOrderTake = null;
        target.itemMailOrderReview = null;
        target.itemMailOrderServer = null;
        target.layoutMail = null;
        target.traderLl = null;
        target.refreshLayout = null;
        for (int i = 0; i < clickViews.length; i++) {
            // Removing the listener cuts the path from each view back to target through the
            // anonymous listener, which would otherwise keep target reachable.
            clickViews[i].setOnClickListener(null);
            clickViews[i] = null;
        }
    }
}
