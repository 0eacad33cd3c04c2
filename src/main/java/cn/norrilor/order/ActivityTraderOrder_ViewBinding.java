/*
 * Binds the single RecyclerView of ActivityTraderOrder by resource id when constructed and clears
 * it in unbind. It hands the inherited views to the base binding in both steps.
 */
package cn.norrilor.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.yzgx.R;

import com.belrovel.base.BaseRefreshActivity_ViewBinding;

public class ActivityTraderOrder_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private ActivityTraderOrder target;

  public ActivityTraderOrder_ViewBinding(ActivityTraderOrder target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityTraderOrder_ViewBinding(ActivityTraderOrder target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActivityTraderOrder target = this.target;
    // unbind may run only once; a repeated call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
