/*
 * Binds the views of a DialogCoupons to its fields and routes clicks on the close and coupon
 * images to its onViewClicked. The one-argument constructor looks the views up in the dialog's
 * decor view, so it only works once the content view is set. unbind clears every field and both
 * click listeners, and it may run only once.
 */
package cn.peldetra;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.yzgx.R;

public class DialogCouponsBuilder$DialogCoupons_ViewBinding implements Unbinder {
  private DialogCouponsBuilder.DialogCoupons target;

  private View closeView;

  private View couponsView;

  public DialogCouponsBuilder$DialogCoupons_ViewBinding(DialogCouponsBuilder.DialogCoupons target) {
    // Uses the window's decor view as the root for every id lookup.
    this(target, target.getWindow().getDecorView());
  }

  public DialogCouponsBuilder$DialogCoupons_ViewBinding(final DialogCouponsBuilder.DialogCoupons target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type, so a
    // mismatched layout fails here.
    target.layoutBg = Utils.findRequiredViewAsType(source, R.id.layout_bg, "field 'layoutBg'", ImageView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.img_close, "field 'imgClose' and method 'onViewClicked'");
    target.imgClose = Utils.castView(view, R.id.img_close, "field 'imgClose'", ImageView.class);
    // Kept so unbind can remove the listener later; couponsView below is kept for the same reason.
    closeView = view;
    // DebouncingOnClickListener filters out a second click that arrives before the first has been
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.img_coupons, "field 'imgCoupons' and method 'onViewClicked'");
    target.imgCoupons = Utils.castView(view, R.id.img_coupons, "field 'imgCoupons'", ImageView.class);
    couponsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutDetail = Utils.findRequiredViewAsType(source, R.id.layout_detail, "field 'layoutDetail'", LinearLayout.class);
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.txtMoney = Utils.findRequiredViewAsType(source, R.id.txt_money, "field 'txtMoney'", TextView.class);
    target.txtMsg = Utils.findRequiredViewAsType(source, R.id.txt_msg, "field 'txtMsg'", TextView.class);
    target.txtCount = Utils.findRequiredViewAsType(source, R.id.txt_count, "field 'txtCount'", TextView.class);
  }

  @Override
  public void unbind() {
    DialogCouponsBuilder.DialogCoupons target = this.target;
    // A second unbind finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutBg = null;
    target.imgClose = null;
    target.imgCoupons = null;
    target.layoutDetail = null;
    target.txtTitle = null;
    target.txtMoney = null;
    target.txtMsg = null;
    target.txtCount = null;

    closeView.setOnClickListener(null);
    closeView = null;
    couponsView.setOnClickListener(null);
    couponsView = null;
  }
}
