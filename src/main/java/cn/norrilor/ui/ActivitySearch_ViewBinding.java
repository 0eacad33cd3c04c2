/*
 * Binds ActivitySearch's view fields from a root view and forwards the delete icon's clicks to
 * onViewClicked; unbind clears the fields and the listener again.
 */
package cn.norrilor.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.prirarel.view.WrapLayout;
import cn.yzgx.R;

import com.belrovel.base.BaseRefreshActivity_ViewBinding;

public class ActivitySearch_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private ActivitySearch target;

  private View imgDelView;

  public ActivitySearch_ViewBinding(ActivitySearch target) {
    // Without an explicit root, the views are looked up in the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public ActivitySearch_ViewBinding(final ActivitySearch target, View source) {
    super(target, source);

    this.target = target;

    // Each required lookup throws, naming the field, if the id is missing from the layout or the
    // view has the wrong type.
    target.search = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'search'", EditText.class);
    target.tagContainer = Utils.findRequiredViewAsType(source, R.id.tag_container, "field 'tagContainer'", WrapLayout.class);
    View view;
    // The delete icon's view is kept in imgDelView so that unbind can detach its debounced click
    // listener.
    view = Utils.findRequiredView(source, R.id.img_del, "field 'imgDel' and method 'onViewClicked'");
    target.imgDel = Utils.castView(view, R.id.img_del, "field 'imgDel'", ImageView.class);
    imgDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
    target.listView = Utils.findRequiredViewAsType(source, R.id.list, "field 'listView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActivitySearch target = this.target;
    // A second unbind throws, because target is nulled on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.search = null;
    target.tagContainer = null;
    target.imgDel = null;
    target.listView = null;

    imgDelView.setOnClickListener(null);
    imgDelView = null;

    // The superclass unbind runs last, after this class has released its own views.
    super.unbind();
  }
}
