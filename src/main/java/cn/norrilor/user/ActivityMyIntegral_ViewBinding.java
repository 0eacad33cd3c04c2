/*
 * Binds ActivityMyIntegral's recyclerView on top of the base bindings, looked up under the
 * window's decor view by the one-argument constructor. unbind nulls it, then clears the base
 * bindings, and throws if called a second time.
 */
package cn.norrilor.user;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.yzgx.R;

import com.belrovel.base.BaseRefreshActivity_ViewBinding;

public class ActivityMyIntegral_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private ActivityMyIntegral target;

  public ActivityMyIntegral_ViewBinding(ActivityMyIntegral target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityMyIntegral_ViewBinding(ActivityMyIntegral target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActivityMyIntegral target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
