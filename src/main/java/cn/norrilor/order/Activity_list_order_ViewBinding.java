/*
 * Binds the order list activity's RecyclerView from the given root, which is the window's decor
 * view by default, and nulls it on unbind before the parent binding releases its own views.
 */
package cn.norrilor.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.yzgx.R;

import com.belrovel.base.BaseRefreshActivity_ViewBinding;

public class Activity_list_order_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private Activity_list_order target;

  public Activity_list_order_ViewBinding(Activity_list_order target) {
    this(target, target.getWindow().getDecorView());
  }

  public Activity_list_order_ViewBinding(Activity_list_order target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    Activity_list_order target = this.target;
    // Calling unbind a second time fails here instead of acting on a released activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
