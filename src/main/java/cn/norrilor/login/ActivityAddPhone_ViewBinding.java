package cn.norrilor.login;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.yzgx.R;

import com.belrovel.base.BaseBarActivity_ViewBinding;

/**
 * Wires ActivityAddPhone to its layout. The constructor finds each required view by id, stores the
 * text boxes and buttons into the activity's fields, and attaches debounced click listeners that
 * all forward to onViewClicked. It keeps its own references to the three clickable views so unbind
 * can detach their listeners after the activity fields are nulled. unbind may run only once; a
 * second call throws IllegalStateException.
 */
public class ActivityAddPhone_ViewBinding extends BaseBarActivity_ViewBinding {
  private ActivityAddPhone target;

  private View viewRgtTxtAuth;

  private View viewLogin;

  private View viewLoginNoMsg;

  public ActivityAddPhone_ViewBinding(ActivityAddPhone target) {
    // The search starts from the window's decor view, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityAddPhone_ViewBinding(final ActivityAddPhone target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.rgtPhone = Utils.findRequiredViewAsType(source, R.id.rgt_phone, "field 'rgtPhone'", EditText.class);
    target.rgtAuth = Utils.findRequiredViewAsType(source, R.id.rgt_auth, "field 'rgtAuth'", EditText.class);
    target.rgtTgCode = Utils.findRequiredViewAsType(source, R.id.rgt_rgs_et, "field 'rgtTgCode'", EditText.class);
    // rgt_txt_auth is both a field and a click target, so it is found once, cast to TextView for
    // the field, and then given its listener.
    view = Utils.findRequiredView(source, R.id.rgt_txt_auth, "field 'rgtTxtAuth' and method 'onViewClicked'");
    target.rgtTxtAuth = Utils.castView(view, R.id.rgt_txt_auth, "field 'rgtTxtAuth'", TextView.class);
    viewRgtTxtAuth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.login, "field 'rgtLogin' and method 'onViewClicked'");
    target.rgtLogin = Utils.castView(view, R.id.login, "field 'rgtLogin'", TextView.class);
    viewLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // login_no_msg has a click handler but no activity field, so it is held only in
    // viewLoginNoMsg.
    view = Utils.findRequiredView(source, R.id.login_no_msg, "method 'onViewClicked'");
    viewLoginNoMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityAddPhone target = this.target;
    // target is nulled at the end of unbind, and that is how a repeated call is detected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rgtPhone = null;
    target.rgtAuth = null;
    target.rgtTgCode = null;
    target.rgtTxtAuth = null;
    target.rgtLogin = null;

    viewRgtTxtAuth.setOnClickListener(null);
    viewRgtTxtAuth = null;
    viewLogin.setOnClickListener(null);
    viewLogin = null;
    viewLoginNoMsg.setOnClickListener(null);
    viewLoginNoMsg = null;

    this.target = null;
    // The base binding is released last, after this class's own fields and listeners.
    super.unbind();
  }
}
