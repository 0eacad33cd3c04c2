/*
 * Binds the bank card list screen's RecyclerView to its recyclerView field and clears it again on
 * unbind, on top of what the parent refresh-activity binding handles.
 */
package cn.norrilor.user;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.yzgx.R;

import com.belrovel.base.BaseRefreshActivity_ViewBinding;

public class Activity_manager_bank_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private Activity_manager_bank target;

  @UiThread
  public Activity_manager_bank_ViewBinding(Activity_manager_bank target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_manager_bank_ViewBinding(Activity_manager_bank target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Activity_manager_bank target = this.target;
    // Calling unbind twice throws instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // The subclass field is cleared before the parent releases its views.
    super.unbind();
  }
}
