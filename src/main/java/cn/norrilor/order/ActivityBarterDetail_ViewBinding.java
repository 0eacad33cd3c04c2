/*
 * Connects ActivityBarterDetail's view fields to views found under a root view and routes taps on
 * txt_buy and txt_look to its onViewClicked. The constructor fills every field before returning
 * and fails on a missing or mistyped view. unbind reverses this by nulling the fields and
 * detaching both click listeners, and it may be called only once.
 */
package cn.norrilor.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.yzgx.R;

import com.belrovel.base.BaseRefreshActivity_ViewBinding;

public class ActivityBarterDetail_ViewBinding extends BaseRefreshActivity_ViewBinding {
  /**
   * Set to null by unbind; a null value marks the binding as already released.
   */
  private ActivityBarterDetail target;

  /**
   * The two clickable views are kept here so unbind can still detach their listeners after the
   * target's fields are nulled.
   */
  private View viewTxtLook;
  private View viewTxtBuy;

  public ActivityBarterDetail_ViewBinding(ActivityBarterDetail target) {
    // Uses the window's decor view as the search root, so the activity's layout must already be
    // set.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityBarterDetail_ViewBinding(final ActivityBarterDetail target, View source) {
    // The base binding handles the inherited views first.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup throws if the id is absent or the view has another type, and the quoted text
    // names the field in the error.
    target.ll = Utils.findRequiredViewAsType(source, R.id.ll, "field 'll'", LinearLayout.class);
    target.barterProgress = Utils.findRequiredViewAsType(source, R.id.barter_progress, "field 'barterProgress'", TextView.class);
    target.barterTime = Utils.findRequiredViewAsType(source, R.id.barter_time, "field 'barterTime'", TextView.class);
    target.imgGoods = Utils.findRequiredViewAsType(source, R.id.img_goods, "field 'imgGoods'", ImageView.class);
    target.txtGoodsName = Utils.findRequiredViewAsType(source, R.id.txt_goodsname, "field 'txtGoodsName'", TextView.class);
    target.txtParamsTag = Utils.findRequiredViewAsType(source, R.id.txt_params_tag, "field 'txtParamsTag'", TextView.class);
    target.barterCause = Utils.findRequiredViewAsType(source, R.id.barter_cause, "field 'barterCause'", TextView.class);
    target.barterNum = Utils.findRequiredViewAsType(source, R.id.barter_num, "field 'barterNum'", TextView.class);
    target.barterAddTime = Utils.findRequiredViewAsType(source, R.id.barter_add_time, "field 'barterAddTime'", TextView.class);
    target.barterCauseDetailTv = Utils.findRequiredViewAsType(source, R.id.barter_cause_detail, "field 'barterCauseDetailTv'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txtPhone'", TextView.class);
    target.txtAddress = Utils.findRequiredViewAsType(source, R.id.txt_addr, "field 'txtAddress'", TextView.class);
    target.detailLl = Utils.findRequiredViewAsType(source, R.id.detail_ll, "field 'detailLl'", LinearLayout.class);
    target.barterLl = Utils.findRequiredViewAsType(source, R.id.barter_ll, "field 'barterLl'", LinearLayout.class);
    target.codeEt = Utils.findRequiredViewAsType(source, R.id.code_et, "field 'codeEt'", EditText.class);
    // The button is found untyped first so that the same view can receive both the field and the
    // click listener.
    view = Utils.findRequiredView(source, R.id.txt_buy, "field 'txtBuy' and method 'onViewClicked'");
    target.txtBuy = Utils.castView(view, R.id.txt_buy, "field 'txtBuy'", TextView.class);
    viewTxtBuy = view;
    // The debouncing listener drops a repeat tap that arrives before the previous one is handled,
    // which keeps a quick double tap on submit from firing twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_look, "field 'txtLook' and method 'onViewClicked'");
    target.txtLook = Utils.castView(view, R.id.txt_look, "field 'txtLook'", TextView.class);
    viewTxtLook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityBarterDetail target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ll = null;
    target.barterProgress = null;
    target.barterTime = null;
    target.imgGoods = null;
    target.txtGoodsName = null;
    target.txtParamsTag = null;
    target.barterCause = null;
    target.barterNum = null;
    target.barterAddTime = null;
    target.barterCauseDetailTv = null;
    target.recyclerView = null;
    target.txtName = null;
    target.txtPhone = null;
    target.txtAddress = null;
    target.detailLl = null;
    target.barterLl = null;
    target.codeEt = null;
    target.txtBuy = null;
    target.txtLook = null;

    // Removing the listeners stops the views from holding the activity through the anonymous
    // listeners, which capture target.
    viewTxtBuy.setOnClickListener(null);
    viewTxtBuy = null;
    viewTxtLook.setOnClickListener(null);
    viewTxtLook = null;

    // Base bindings are released last.
    super.unbind();
  }
}
