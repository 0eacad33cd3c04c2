package cn.norrilor.topic;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.yzgx.R;

import com.belrovel.base.BaseRefreshActivity_ViewBinding;

/**
 * Binds recyclerView for ActivityCircleSelect. unbind can succeed only once; a second call throws.
 */
public class ActivityCircleSelect_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private ActivityCircleSelect target;

  @UiThread
  public ActivityCircleSelect_ViewBinding(ActivityCircleSelect target) {
    // With no explicit root, views are looked up from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityCircleSelect_ViewBinding(ActivityCircleSelect target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActivityCircleSelect target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    super.unbind();
  }
}
