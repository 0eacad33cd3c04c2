/*
 * Binds ActivityMyTeam's recyclerView field to the R.id.recyclerView view on creation and clears
 * it on unbind, after which it defers to the base binding.
 */
package cn.norrilor.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.yzgx.R;

import com.belrovel.base.BaseRefreshActivity_ViewBinding;

public class ActivityMyTeam_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private ActivityMyTeam target;

  public ActivityMyTeam_ViewBinding(ActivityMyTeam target) {
    // Searches the activity window's decor view for the views.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityMyTeam_ViewBinding(ActivityMyTeam target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActivityMyTeam target = this.target;
    // Because target is nulled on the first unbind, a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
