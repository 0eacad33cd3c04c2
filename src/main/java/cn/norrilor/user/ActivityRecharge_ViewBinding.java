/*
 * Binds ActivityRecharge's amount field, pay-type label, two radio buttons and radio group to its
 * fields, and sends clicks on txt_ok to onViewClicked. The OK view has no field of its own and is
 * kept here only so unbind can remove its listener. unbind clears every bound field before
 * deferring to the base binding.
 */
package cn.norrilor.user;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.yzgx.R;

import com.belrovel.base.BaseBarActivity_ViewBinding;

public class ActivityRecharge_ViewBinding extends BaseBarActivity_ViewBinding {
  private ActivityRecharge target;

  private View okView;

  public ActivityRecharge_ViewBinding(ActivityRecharge target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityRecharge_ViewBinding(final ActivityRecharge target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType fails if a view with the id is missing from the layout or has a
    // different type.
    target.balanceEt = Utils.findRequiredViewAsType(source, R.id.balance_et, "field 'balanceEt'", EditText.class);
    target.exchangeType = Utils.findRequiredViewAsType(source, R.id.exchange_type, "field 'exchangeType'", TextView.class);
    target.weixinRb = Utils.findRequiredViewAsType(source, R.id.weixin_rb, "field 'weixinRb'", RadioButton.class);
    target.alipayRb = Utils.findRequiredViewAsType(source, R.id.alipay_rb, "field 'alipayRb'", RadioButton.class);
    target.rg = Utils.findRequiredViewAsType(source, R.id.rg, "field 'rg'", RadioGroup.class);
    View view;
    // Looked up only for its click listener. onViewClicked submits the recharge when the view's id
    // is R.id.txt_ok.
    view = Utils.findRequiredView(source, R.id.txt_ok, "method 'onViewClicked'");
    okView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityRecharge target = this.target;
    // Because target is nulled on the first unbind, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.balanceEt = null;
    target.exchangeType = null;
    target.weixinRb = null;
    target.alipayRb = null;
    target.rg = null;

    okView.setOnClickListener(null);
    okView = null;

    super.unbind();
  }
}
