/*
 * Binds ActivityMyWallet's two header text views, txt_user_left and txt_user_right, to fields. It
 * routes clicks on both to the activity's single onViewClicked method, which receives the clicked
 * view and can tell them apart by id. Both views are kept in this binding so unbind can detach
 * their listeners.
 */
package cn.norrilor.user;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.yzgx.R;

import com.belrovel.base.BaseRefreshActivity_ViewBinding;

public class ActivityMyWallet_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private ActivityMyWallet target;

  /**
   * leftView and rightView hold the clicked views only so that unbind can remove their listeners.
   */
  private View leftView;

  private View rightView;

  public ActivityMyWallet_ViewBinding(ActivityMyWallet target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityMyWallet_ViewBinding(final ActivityMyWallet target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The same view is fetched once, stored in the field, and given the click listener.
    view = Utils.findRequiredView(source, R.id.txt_user_left, "field 'txtUserLeft' and method 'onViewClicked'");
    target.txtUserLeft = Utils.castView(view, R.id.txt_user_left, "field 'txtUserLeft'", TextView.class);
    leftView = view;
    // Butter Knife's debouncing listener drops a repeated click that arrives before the previous
    // one has been handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_user_right, "field 'txtUserRight' and method 'onViewClicked'");
    target.txtUserRight = Utils.castView(view, R.id.txt_user_right, "field 'txtUserRight'", TextView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityMyWallet target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtUserLeft = null;
    target.txtUserRight = null;

    // Removing the listeners drops their references to target.
    leftView.setOnClickListener(null);
    leftView = null;
    rightView.setOnClickListener(null);
    rightView = null;

    super.unbind();
  }
}
