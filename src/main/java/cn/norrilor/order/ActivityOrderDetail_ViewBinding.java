/*
 * Connects the order detail layout to the activity: each view is looked up by id in the given root
 * and assigned to the matching activity field, after the base binding has done its own views. The
 * buy button is also wired to onViewClicked. unbind reverses this, clearing every field and
 * detaching the click listener, and a second call throws. Each required lookup throws when its id
 * is missing from the layout, with the description string naming the field in the message.
 */
package cn.norrilor.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.prirarel.order.GoodsTracking;
import cn.yzgx.R;

import com.belrovel.base.BaseRefreshActivity_ViewBinding;

public class ActivityOrderDetail_ViewBinding extends BaseRefreshActivity_ViewBinding {
    /**
     * Held so unbind can clear the same activity's fields; set to null there, which marks the
     * binding as cleared.
     */
    private ActivityOrderDetail target;

    /**
     * Keeps the raw buy view so unbind can remove its click listener after the field itself is
     * cleared.
     */
    private View txtBuyView;

    public ActivityOrderDetail_ViewBinding(ActivityOrderDetail target) {
        // Uses the window's decor view as root, so the activity's content must already be set when
        // this runs.
        this(target, target.getWindow().getDecorView());
    }

    public ActivityOrderDetail_ViewBinding(ActivityOrderDetail target, View source) {
        // The base binding runs first and binds the views the base refresh activity owns.
        super(target, source);

        this.target = target;

        target.orderTracking = Utils.findRequiredViewAsType(source, R.id.order_tracking, "field 'orderTracking'", GoodsTracking.class);
        target.txtOrderStatus = Utils.findRequiredViewAsType(source, R.id.txt_order_status, "field 'txtOrderStatus'", TextView.class);
        target.txtOrderNo = Utils.findRequiredViewAsType(source, R.id.txt_order_no, "field 'txtOrderNo'", TextView.class);
        target.txtOrderTime = Utils.findRequiredViewAsType(source, R.id.txt_order_time, "field 'txtOrderTime'", TextView.class);
        View view;
        // One lookup serves both the field and the click handler, which is why the description
        // names both.
        view = Utils.findRequiredView(source, R.id.txt_buy, "field 'txtBuy' and method 'onViewClicked'");
        target.txtBuy = Utils.castView(view, R.id.txt_buy, "field 'txtBuy'", TextView.class);
        txtBuyView = view;
        // Repeated taps arriving before the first is handled are dropped, so a quick double tap
        // does not ship or reorder twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
        target.layoutOrderAction = Utils.findRequiredViewAsType(source, R.id.layout_order_action, "field 'layoutOrderAction'", LinearLayout.class);
        target.txtOrderMoney = Utils.findRequiredViewAsType(source, R.id.txt_order_money, "field 'txtOrderMoney'", TextView.class);
        target.txtOrderAddr = Utils.findRequiredViewAsType(source, R.id.txt_order_addr, "field 'txtOrderAddr'", TextView.class);
        target.txtOrderPhone = Utils.findRequiredViewAsType(source, R.id.txt_order_phone, "field 'txtOrderPhone'", TextView.class);
        target.txtOrderUser = Utils.findRequiredViewAsType(source, R.id.txt_order_user, "field 'txtOrderUser'", TextView.class);
        target.txtOrderDistribution = Utils.findRequiredViewAsType(source, R.id.txt_order_distribution, "field 'txtOrderDistribution'", TextView.class);
        target.txtGoodsCount = Utils.findRequiredViewAsType(source, R.id.txt_goods_count, "field 'txtGoodsCount'", TextView.class);
        target.recyclerviewGoods = Utils.findRequiredViewAsType(source, R.id.recyclerview_goods, "field 'recyclerviewGoods'", RecyclerView.class);
        target.txtMoneyTotal = Utils.findRequiredViewAsType(source, R.id.txt_money_total, "field 'txtMoneyTotal'", TextView.class);
        target.layoutFreight = Utils.findRequiredViewAsType(source, R.id.layout_freight, "field 'layoutFreight'", LinearLayout.class);
        target.txtFreightMoney = Utils.findRequiredViewAsType(source, R.id.txt_freight_money, "field 'txtFreightMoney'", TextView.class);
        target.layoutCoupon = Utils.findRequiredViewAsType(source, R.id.layout_coupon, "field 'layoutCoupon'", LinearLayout.class);
        target.txtCouponMoney = Utils.findRequiredViewAsType(source, R.id.txt_coupon_money, "field 'txtCouponMoney'", TextView.class);
        target.txtMoneyActually = Utils.findRequiredViewAsType(source, R.id.txt_money_actually, "field 'txtMoneyActually'", TextView.class);

        target.moneyLL = Utils.findRequiredViewAsType(source, R.id.moneyLL, "field 'moneyLL'", LinearLayout.class);
        target.orderMoneyLL = Utils.findRequiredViewAsType(source, R.id.orderMoneyLL, "field 'orderMoneyLL'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ActivityOrderDetail target = this.target;
        // A second unbind finds no target and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is cleared before the fields, so any further call fails the check above.
        this.target = null;
        target.orderTracking = null;
        target.txtOrderStatus = null;
        target.txtOrderNo = null;
        target.txtOrderTime = null;
        target.txtBuy = null;
        target.layoutOrderAction = null;
        target.txtOrderMoney = null;
        target.txtOrderAddr = null;
        target.txtOrderPhone = null;
        target.txtOrderUser = null;
        target.txtOrderDistribution = null;
        target.txtGoodsCount = null;
        target.recyclerviewGoods = null;
        target.txtMoneyTotal = null;
        target.layoutFreight = null;
        target.txtFreightMoney = null;
        target.layoutCoupon = null;
        target.txtCouponMoney = null;
        target.txtMoneyActually = null;
        target.moneyLL = null;
        target.orderMoneyLL = null;
        // Detaching the listener stops the view from keeping a reference to the activity through
        // the click handler.
        this.txtBuyView.setOnClickListener(null);
        this.txtBuyView = null;
        // The base class clears its own bindings last.
        super.unbind();
    }
}
