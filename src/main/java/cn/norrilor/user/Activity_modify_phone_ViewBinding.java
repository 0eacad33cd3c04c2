/*
 * Connects the phone-change screen's two text views to its fields. Taps on txtModifyPhone go
 * through a debouncing listener to the activity's no-argument onViewClicked. unbind clears both
 * fields, removes that listener and then lets the parent binding release its own views; a second
 * call throws.
 */
package cn.norrilor.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.yzgx.R;

import com.belrovel.base.BaseRefreshActivity_ViewBinding;

public class Activity_modify_phone_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private Activity_modify_phone target;

  private View viewTxtModifyPhone;

  @UiThread
  public Activity_modify_phone_ViewBinding(Activity_modify_phone target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_modify_phone_ViewBinding(final Activity_modify_phone target, View source) {
    super(target, source);

    this.target = target;

    target.txtModifyInfo = Utils.findRequiredViewAsType(source, R.id.txt_modify_info, "field 'txtModifyInfo'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.txt_modify_phone, "field 'txtModifyPhone' and method 'onViewClicked'");
    target.txtModifyPhone = Utils.castView(view, R.id.txt_modify_phone, "field 'txtModifyPhone'", TextView.class);
    // Kept here so unbind can still detach the listener after the activity's field has been set to
    // null.
    viewTxtModifyPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Unlike the bank edit screen, this handler takes no view argument, since only one view
        // here has a click listener.
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    Activity_modify_phone target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtModifyInfo = null;
    target.txtModifyPhone = null;

    viewTxtModifyPhone.setOnClickListener(null);
    viewTxtModifyPhone = null;

    super.unbind();
  }
}
