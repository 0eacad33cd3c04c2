/*
 * Binds the search box and RecyclerView of ActivityMyGoods under the given root, after the base
 * refresh-activity bindings, and nulls them on unbind, which may run only once.
 */
package cn.norrilor.user;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.internal.Utils;

import cn.yzgx.R;

import com.belrovel.base.BaseRefreshActivity_ViewBinding;

public class ActivityMyGoods_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private ActivityMyGoods target;

  @UiThread
  public ActivityMyGoods_ViewBinding(ActivityMyGoods target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityMyGoods_ViewBinding(ActivityMyGoods target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup fails immediately if the id is absent or the view has a different type,
    // instead of leaving the field null.
    target.search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'search'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActivityMyGoods target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search = null;
    target.recyclerView = null;

    super.unbind();
  }
}
