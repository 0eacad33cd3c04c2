package cn.norrilor.login;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.yzgx.R;

import com.belrovel.base.BaseRefreshActivity_ViewBinding;

/**
 * Binds ActivityFindPsw's four text boxes, its timer label and its submit button from the layout.
 * Clicks on auth_timer and b_refer are routed through debounced listeners to onViewClicked. The
 * clickable views are also held here, so unbind can remove their listeners after clearing the
 * activity fields; unbind throws if it is called twice.
 */
public class ActivityFindPsw_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private ActivityFindPsw target;

  private View viewAuthTimer;

  private View viewRefer;

  public ActivityFindPsw_ViewBinding(ActivityFindPsw target) {
    // The search starts from the window's decor view, so the activity's content must be in place
    // before this constructor runs.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityFindPsw_ViewBinding(final ActivityFindPsw target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.eUser = Utils.findRequiredViewAsType(source, R.id.e_user, "field 'eUser'", EditText.class);
    target.ePsw = Utils.findRequiredViewAsType(source, R.id.e_psw, "field 'ePsw'", EditText.class);
    target.ePswSure = Utils.findRequiredViewAsType(source, R.id.e_psw_sure, "field 'ePswSure'", EditText.class);
    target.eAuth = Utils.findRequiredViewAsType(source, R.id.e_auth, "field 'eAuth'", EditText.class);
    // auth_timer is looked up once, cast to TextView for the field, and then given the click
    // listener.
    view = Utils.findRequiredView(source, R.id.auth_timer, "field 'authTimer' and method 'onViewClicked'");
    target.authTimer = Utils.castView(view, R.id.auth_timer, "field 'authTimer'", TextView.class);
    viewAuthTimer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.b_refer, "field 'bRefer' and method 'onViewClicked'");
    target.bRefer = Utils.castView(view, R.id.b_refer, "field 'bRefer'", Button.class);
    viewRefer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityFindPsw target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.eUser = null;
    target.ePsw = null;
    target.ePswSure = null;
    target.eAuth = null;
    target.authTimer = null;
    target.bRefer = null;

    // Listeners are removed through the saved views because the activity fields have just been set
    // to null.
    viewAuthTimer.setOnClickListener(null);
    viewAuthTimer = null;
    viewRefer.setOnClickListener(null);
    viewRefer = null;

    this.target = null;
    super.unbind();
  }
}
