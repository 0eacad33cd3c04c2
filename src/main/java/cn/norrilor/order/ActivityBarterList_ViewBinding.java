/*
 * Binds ActivityBarterList's recycler view under a root view on top of the base refresh bindings.
 * unbind clears it once, and a second call throws.
 */
package cn.norrilor.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.yzgx.R;

import com.belrovel.base.BaseRefreshActivity_ViewBinding;

public class ActivityBarterList_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private ActivityBarterList target;

  public ActivityBarterList_ViewBinding(ActivityBarterList target) {
    // The window's decor view serves as the search root.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityBarterList_ViewBinding(ActivityBarterList target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActivityBarterList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
