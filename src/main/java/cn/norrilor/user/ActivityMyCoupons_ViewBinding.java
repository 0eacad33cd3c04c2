/*
 * Binds the coupon screen's RecyclerView into the activity on top of the base refresh-activity
 * bindings, and clears it on unbind, which may run only once.
 */
package cn.norrilor.user;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.yzgx.R;

import com.belrovel.base.BaseRefreshActivity_ViewBinding;

public class ActivityMyCoupons_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private ActivityMyCoupons target;

  @UiThread
  public ActivityMyCoupons_ViewBinding(ActivityMyCoupons target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityMyCoupons_ViewBinding(ActivityMyCoupons target, View source) {
    super(target, source);

    this.target = target;

    // Binding fails at once if the layout has no recyclerView view of this type.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActivityMyCoupons target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
