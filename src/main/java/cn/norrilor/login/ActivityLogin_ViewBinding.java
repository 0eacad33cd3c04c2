/*
 * Connects ActivityLogin's widget fields and click handling to an inflated view tree. The
 * constructor looks up each required view by id, casts it to the field's type and assigns it; for
 * clickable views it also adds a listener that forwards to target.onViewClicked and keeps that
 * view in a view* field. unbind undoes this exactly once: it clears the target's fields and every
 * listener, then calls the superclass unbind; a second call throws. img_back and txt_register are
 * click-only and get no activity field.
 */
package cn.norrilor.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.yzgx.R;

import com.belrovel.base.BaseBarActivity_ViewBinding;

public class ActivityLogin_ViewBinding extends BaseBarActivity_ViewBinding {
  /**
   * Set to null by unbind; a null value marks the bindings as already cleared.
   */
  private ActivityLogin target;

  private View viewIcEye;

  private View viewLoginLogin;

  private View viewLoginRegister;

  private View viewLoginForget;

  private View viewLoginQq;

  private View viewLoginWx;

  private View viewRgtTxtAuth;

  private View viewTxtRegister;

  private View viewTxtTitleLeft;

  private View viewTxtTitleRight;

  private View viewImgBack;

  public ActivityLogin_ViewBinding(ActivityLogin target) {
    // Uses the window's decor view as the root, so every id is searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityLogin_ViewBinding(final ActivityLogin target, View source) {
    // The superclass binds the base bar views (such as toolbar and barLine) before this class
    // binds the login views.
    super(target, source);

    this.target = target;

    View view;
    // The description string is used in the error raised when the id is missing or the view has
    // the wrong type, so a layout change fails at bind time rather than later.
    target.inputUser = Utils.findRequiredViewAsType(source, R.id.input_user, "field 'inputUser'", EditText.class);
    target.inputPsw = Utils.findRequiredViewAsType(source, R.id.input_psw, "field 'inputPsw'", EditText.class);
    // One lookup serves three purposes: field assignment, the listener, and the saved view
    // reference that unbind needs to detach the listener.
    view = Utils.findRequiredView(source, R.id.ic_eye, "field 'icEye' and method 'onViewClicked'");
    target.icEye = Utils.castView(view, R.id.ic_eye, "field 'icEye'", ImageView.class);
    viewIcEye = view;
    // Butterknife's debouncing listener suppresses rapid repeat clicks; every clickable view sends
    // its click to the same onViewClicked, which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_login, "field 'loginLogin' and method 'onViewClicked'");
    target.loginLogin = Utils.castView(view, R.id.login_login, "field 'loginLogin'", TextView.class);
    viewLoginLogin = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_register, "field 'loginRegister' and method 'onViewClicked'");
    target.loginRegister = Utils.castView(view, R.id.login_register, "field 'loginRegister'", TextView.class);
    viewLoginRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_forget, "field 'loginForget' and method 'onViewClicked'");
    target.loginForget = Utils.castView(view, R.id.login_forget, "field 'loginForget'", TextView.class);
    viewLoginForget = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_qq, "field 'loginQq' and method 'onViewClicked'");
    target.loginQq = Utils.castView(view, R.id.login_qq, "field 'loginQq'", ImageView.class);
    viewLoginQq = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.login_wx, "field 'loginWx' and method 'onViewClicked'");
    target.loginWx = Utils.castView(view, R.id.login_wx, "field 'loginWx'", ImageView.class);
    viewLoginWx = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_title_left, "field 'txtTitleLeft' and method 'onViewClicked'");
    target.txtTitleLeft = Utils.castView(view, R.id.txt_title_left, "field 'txtTitleLeft'", TextView.class);
    viewTxtTitleLeft = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_title_right, "field 'txtTitleRight' and method 'onViewClicked'");
    target.txtTitleRight = Utils.castView(view, R.id.txt_title_right, "field 'txtTitleRight'", TextView.class);
    viewTxtTitleRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // authTxt is read by login() but has no click handler, so only the field is bound.
    target.authTxt = Utils.findRequiredViewAsType(source, R.id.auth_txt, "field 'authTxt'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rgt_txt_auth, "field 'rgtTxtAuth' and method 'onViewClicked'");
    target.rgtTxtAuth = Utils.castView(view, R.id.rgt_txt_auth, "field 'rgtTxtAuth'", TextView.class);
    viewRgtTxtAuth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The two mode containers are bound without listeners; onViewClicked toggles their visibility.
    target.pwdLl = Utils.findRequiredViewAsType(source, R.id.pwd_ll, "field 'pwdLl'", LinearLayout.class);
    target.smsRl = Utils.findRequiredViewAsType(source, R.id.sms_rl, "field 'smsRl'", RelativeLayout.class);
    // img_back and txt_register are bound only for their clicks, so unbind has no target field to
    // clear for them.
    view = Utils.findRequiredView(source, R.id.img_back, "method 'onViewClicked'");
    viewImgBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_register, "method 'onViewClicked'");
    viewTxtRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityLogin target = this.target;
    // Reading target into a local first lets the cleared check and the field clearing use one
    // reference after this.target is set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to the views of this layout.
    target.inputUser = null;
    target.inputPsw = null;
    target.icEye = null;
    target.loginLogin = null;
    target.loginRegister = null;
    target.loginForget = null;
    target.loginQq = null;
    target.loginWx = null;
    target.txtTitleLeft = null;
    target.txtTitleRight = null;
    target.authTxt = null;
    target.rgtTxtAuth = null;
    target.pwdLl = null;
    target.smsRl = null;

    // Each listener is removed before its saved view is dropped, so later clicks cannot reach
    // onViewClicked on an unbound target.
    viewIcEye.setOnClickListener(null);
    viewIcEye = null;
    viewLoginLogin.setOnClickListener(null);
    viewLoginLogin = null;
    viewLoginRegister.setOnClickListener(null);
    viewLoginRegister = null;
    viewLoginForget.setOnClickListener(null);
    viewLoginForget = null;
    viewLoginQq.setOnClickListener(null);
    viewLoginQq = null;
    viewLoginWx.setOnClickListener(null);
    viewLoginWx = null;
    viewTxtTitleLeft.setOnClickListener(null);
    viewTxtTitleLeft = null;
    viewTxtTitleRight.setOnClickListener(null);
    viewTxtTitleRight = null;
    viewRgtTxtAuth.setOnClickListener(null);
    viewRgtTxtAuth = null;
    viewImgBack.setOnClickListener(null);
    viewImgBack = null;
    viewTxtRegister.setOnClickListener(null);
    viewTxtRegister = null;

    // The superclass unbind runs last and clears the base bar bindings.
    super.unbind();
  }
}
