/*
 * Binds the activity's RecyclerView from the layout on top of the fields bound by the base
 * refresh-activity binding, and clears it again on unbind. The one-argument constructor binds
 * against the window's decor view. unbind may run only once and throws if called again.
 */
package cn.norrilor.address;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.yzgx.R;

import com.belrovel.base.BaseRefreshActivity_ViewBinding;

public class Activity_manager_address_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private Activity_manager_address target;

  public Activity_manager_address_ViewBinding(Activity_manager_address target) {
    this(target, target.getWindow().getDecorView());
  }

  public Activity_manager_address_ViewBinding(Activity_manager_address target, View source) {
    super(target, source);
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Activity_manager_address target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // The parent binding clears its own fields only after this class has cleared recyclerView.
    super.unbind();
  }
}
