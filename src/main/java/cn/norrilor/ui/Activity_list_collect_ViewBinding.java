/*
 * Binds Activity_list_collect's recycler view and select-all button, and routes clicks on both the
 * select-all and delete buttons to its onViewClicked, which tells them apart by view id. unbind
 * detaches both listeners and clears the fields.
 */
package cn.norrilor.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.yzgx.R;

import com.belrovel.base.BaseRefreshActivity_ViewBinding;

public class Activity_list_collect_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private Activity_list_collect target;

  private View txtAllView;
  private View txtDelView;

  public Activity_list_collect_ViewBinding(Activity_list_collect target) {
    // Without an explicit root, the views are looked up in the activity's window decor view.
    this(target, target.getWindow().getDecorView());
  }

  public Activity_list_collect_ViewBinding(final Activity_list_collect target, View source) {
    super(target, source);

    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    // The select-all button is both stored as a field and wired to onViewClicked; its view is also
    // kept so that unbind can remove the listener.
    view = Utils.findRequiredView(source, R.id.txt_all, "field 'txtAll' and method 'onViewClicked'");
    target.txtAll = Utils.castView(view, R.id.txt_all, "field 'txtAll'", Button.class);
    txtAllView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The delete button has no field in the activity, so only its view is kept here, for removing
    // the listener on unbind.
    view = Utils.findRequiredView(source, R.id.txt_del, "method 'onViewClicked'");
    txtDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    Activity_list_collect target = this.target;
    // Calling unbind twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.txtAll = null;

    txtAllView.setOnClickListener(null);
    txtAllView = null;
    txtDelView.setOnClickListener(null);
    txtDelView = null;

    // The superclass unbind runs last, after this class has released its own views.
    super.unbind();
  }
}
