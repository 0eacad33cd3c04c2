/*
 * Binds the views of an ActivityOrderOk target to its fields and sends clicks on four of them to
 * its one onViewClicked handler. The constructor looks up each view by resource id in the source
 * tree and casts it to the field's type. For the clickable views it also keeps the raw View, so
 * unbind can remove that listener later. unbind works only once: it clears the target's fields,
 * removes the four listeners, then lets the base binding release its own views.
 */
package cn.norrilor.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.yzgx.R;

import com.belrovel.base.BaseRefreshActivity_ViewBinding;
import com.ui.circleview.CircleImageView;

public class ActivityOrderOk_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private ActivityOrderOk target;

  /**
   * Raw clickable views, kept only so unbind can remove their click listeners; set in the
   * constructor and nulled in unbind.
   */
  private View viewLayoutOrderAddr;

  private View viewTxtCoupon;

  private View viewTxtCouponCheck;

  private View viewTxtReferOrder;

  /**
   * Binds against the window's decor view, so the content view must already be set; otherwise the
   * required lookups throw.
   */
  public ActivityOrderOk_ViewBinding(ActivityOrderOk target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityOrderOk_ViewBinding(final ActivityOrderOk target, View source) {
    // The base binding runs first, so the inherited views are bound before this activity's own
    // fields.
    super(target, source);

    this.target = target;

    View view;
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", CircleImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtAddr = Utils.findRequiredViewAsType(source, R.id.txt_addr, "field 'txtAddr'", TextView.class);
    // Uses findRequiredView plus castView rather than findRequiredViewAsType because the same View
    // is also stored and given a listener. The description names both the field and the method for
    // the error message.
    view = Utils.findRequiredView(source, R.id.layout_order_addr, "field 'layoutOrderAddr' and method 'onViewClicked'");
    target.layoutOrderAddr = Utils.castView(view, R.id.layout_order_addr, "field 'layoutOrderAddr'", LinearLayout.class);
    viewLayoutOrderAddr = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first one's
    // handling has finished, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four listeners call the same handler; the clicked view v is what tells them apart.
        target.onViewClicked(v);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.txtShippingMethod = Utils.findRequiredViewAsType(source, R.id.txt_shipping_method, "field 'txtShippingMethod'", TextView.class);
    target.layoutCoupon = Utils.findRequiredViewAsType(source, R.id.layout_coupon, "field 'layoutCoupon'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.txt_coupon, "field 'txtCoupon' and method 'onViewClicked'");
    target.txtCoupon = Utils.castView(view, R.id.txt_coupon, "field 'txtCoupon'", TextView.class);
    viewTxtCoupon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_coupon_check, "field 'txtCouponCheck' and method 'onViewClicked'");
    target.txtCouponCheck = Utils.castView(view, R.id.txt_coupon_check, "field 'txtCouponCheck'", TextView.class);
    viewTxtCouponCheck = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerViewFreight = Utils.findRequiredViewAsType(source, R.id.recyclerview_shipping_method, "field 'recyclerViewFreight'", RecyclerView.class);
    target.txtGoodsCount = Utils.findRequiredViewAsType(source, R.id.store_goods_num, "field 'txtGoodsCount'", TextView.class);
    target.layoutFreight = Utils.findRequiredViewAsType(source, R.id.layout_freight, "field 'layoutFreight'", LinearLayout.class);
    target.txtGoodsFreight = Utils.findRequiredViewAsType(source, R.id.store_goods_freight, "field 'txtGoodsFreight'", TextView.class);
    target.layoutCouponPrice = Utils.findRequiredViewAsType(source, R.id.layout_coupon_price, "field 'layoutCouponPrice'", LinearLayout.class);
    target.txtCouponPrice = Utils.findRequiredViewAsType(source, R.id.goods_coupon_price, "field 'txtCouponPrice'", TextView.class);
    target.txtGoodsMoney = Utils.findRequiredViewAsType(source, R.id.store_goods_money, "field 'txtGoodsMoney'", TextView.class);
    target.moneyTitle = Utils.findRequiredViewAsType(source, R.id.goods_money_title, "field 'moneyTitle'", TextView.class);
    target.recyclerViewPay = Utils.findRequiredViewAsType(source, R.id.recyclerview_pay, "field 'recyclerViewPay'", RecyclerView.class);
    target.txtTotalMoney = Utils.findRequiredViewAsType(source, R.id.txt_goods_money, "field 'txtTotalMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_refer_order, "field 'txtReferOrder' and method 'onViewClicked'");
    target.txtReferOrder = Utils.castView(view, R.id.txt_refer_order, "field 'txtReferOrder'", TextView.class);
    viewTxtReferOrder = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityOrderOk target = this.target;
    // A second unbind fails here, because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgHead = null;
    target.txtName = null;
    target.txtAddr = null;
    target.layoutOrderAddr = null;
    target.recyclerView = null;
    target.txtShippingMethod = null;
    target.layoutCoupon = null;
    target.txtCoupon = null;
    target.txtCouponCheck = null;
    target.recyclerViewFreight = null;
    target.txtGoodsCount = null;
    target.layoutFreight = null;
    target.txtGoodsFreight = null;
    target.layoutCouponPrice = null;
    target.txtCouponPrice = null;
    target.txtGoodsMoney = null;
    target.moneyTitle = null;
    target.recyclerViewPay = null;
    target.txtTotalMoney = null;
    target.txtReferOrder = null;

    // Listeners are removed before the references are dropped, so the views no longer hold
    // callbacks that reach the target.
    viewLayoutOrderAddr.setOnClickListener(null);
    viewLayoutOrderAddr = null;
    viewTxtCoupon.setOnClickListener(null);
    viewTxtCoupon = null;
    viewTxtCouponCheck.setOnClickListener(null);
    viewTxtCouponCheck = null;
    viewTxtReferOrder.setOnClickListener(null);
    viewTxtReferOrder = null;

    // The base unbind runs last, after this class has released its own fields.
    super.unbind();
  }
}
