/*
 * Binds ActivityBecomeTrader's views. The constructor looks up each required view under the source
 * view, stores it in the activity's fields, and attaches debouncing click listeners that forward
 * the protocol text and confirm button to onViewClicked. unbind undoes this by clearing the fields
 * and listeners before the base class's bindings. It can run only once, since a second call finds
 * target null and throws.
 */
package cn.norrilor.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyladex.lija.myui.MyInputEdit;
import cn.yzgx.R;

import com.belrovel.base.BaseBarActivity_ViewBinding;

public class ActivityBecomeTrader_ViewBinding extends BaseBarActivity_ViewBinding {
  private ActivityBecomeTrader target;

  private View viewProtocol;

  private View viewConfirm;

  @UiThread
  public ActivityBecomeTrader_ViewBinding(ActivityBecomeTrader target) {
    // Without an explicit root the activity's decor view is searched, which covers the whole
    // window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityBecomeTrader_ViewBinding(final ActivityBecomeTrader target, View source) {
    // The base class binds its own views before this class binds the form.
    super(target, source);

    this.target = target;

    View view;
    // Each lookup fails immediately, naming the quoted field, if the id is missing or the view has
    // another type, rather than leaving a null field.
    target.traderName = Utils.findRequiredViewAsType(source, R.id.trader_name, "field 'traderName'", MyInputEdit.class);
    target.traderProduct = Utils.findRequiredViewAsType(source, R.id.trader_product, "field 'traderProduct'", MyInputEdit.class);
    target.traderIntroduce = Utils.findRequiredViewAsType(source, R.id.trader_introduce, "field 'traderIntroduce'", MyInputEdit.class);
    target.traderPhoneName = Utils.findRequiredViewAsType(source, R.id.trader_phone_name, "field 'traderPhoneName'", MyInputEdit.class);
    target.traderPhone = Utils.findRequiredViewAsType(source, R.id.trader_phone, "field 'traderPhone'", MyInputEdit.class);
    target.traderAccount = Utils.findRequiredViewAsType(source, R.id.trader_account, "field 'traderAccount'", MyInputEdit.class);
    target.traderAccountPwd = Utils.findRequiredViewAsType(source, R.id.trader_account_pwd, "field 'traderAccountPwd'", MyInputEdit.class);
    target.protocolCb = Utils.findRequiredViewAsType(source, R.id.protocol_cb, "field 'protocolCb'", CheckBox.class);
    view = Utils.findRequiredView(source, R.id.protocol_tv, "method 'onViewClicked'");
    // Kept so unbind can remove this listener later.
    viewProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_confirm, "method 'onViewClicked'");
    viewConfirm = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityBecomeTrader target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.traderName = null;
    target.traderProduct = null;
    target.traderIntroduce = null;
    target.traderPhoneName = null;
    target.traderPhone = null;
    target.traderAccount = null;
    target.traderAccountPwd = null;
    target.protocolCb = null;

    // Removing the listeners stops the views from holding the anonymous listener classes that
    // reference the activity.
    viewProtocol.setOnClickListener(null);
    viewProtocol = null;
    viewConfirm.setOnClickListener(null);
    viewConfirm = null;

    super.unbind();
  }
}
