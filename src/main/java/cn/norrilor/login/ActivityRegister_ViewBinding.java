/*
 * Binds views from the registration screen's layout into ActivityRegister's fields and sends
 * clicks on five of them to its single onViewClicked(View), which has to tell the sources apart by
 * the view it receives. The constructor looks up each view once and keeps the clickable ones in
 * its own fields. unbind later uses those fields to detach the listeners and null the target's
 * fields, then defers to the base binding. Every lookup is required, so a layout missing one of
 * these ids fails at binding time rather than later.
 */
package cn.norrilor.login;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.yzgx.R;

import com.belrovel.base.BaseRefreshActivity_ViewBinding;

public class ActivityRegister_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private ActivityRegister target;

  private View viewIcEye;

  private View viewIcEyeOk;

  private View viewRgtTxtAuth;

  private View viewRgtRegister;

  private View viewTxtProtocol;

  /**
   * Binds against the activity's whole window, so it can only run after the content view has been
   * set.
   */
  public ActivityRegister_ViewBinding(ActivityRegister target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup passes a description string, which goes into the error raised when the id is
   * absent or has the wrong type.
   */
  public ActivityRegister_ViewBinding(final ActivityRegister target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.rgtName = Utils.findRequiredViewAsType(source, R.id.rgt_name, "field 'rgtName'", EditText.class);
    target.rgtPhone = Utils.findRequiredViewAsType(source, R.id.rgt_phone, "field 'rgtPhone'", EditText.class);
    target.rgtPsw = Utils.findRequiredViewAsType(source, R.id.rgt_psw, "field 'rgtPsw'", EditText.class);
    target.rgtPswOk = Utils.findRequiredViewAsType(source, R.id.rgt_psw_ok, "field 'rgtPswOk'", EditText.class);
    // A view that is both a field and a click target is fetched once, cast for the field, and kept
    // privately so unbind can remove its listener.
    view = Utils.findRequiredView(source, R.id.ic_eye, "field 'icEye' and method 'onViewClicked'");
    target.icEye = Utils.castView(view, R.id.ic_eye, "field 'icEye'", ImageView.class);
    viewIcEye = view;
    // Clicks go through a debouncing listener, so a rapid repeat click may be dropped instead of
    // reaching onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ic_eye_ok, "field 'icEyeOk' and method 'onViewClicked'");
    target.icEyeOk = Utils.castView(view, R.id.ic_eye_ok, "field 'icEyeOk'", ImageView.class);
    viewIcEyeOk = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rgtAuth = Utils.findRequiredViewAsType(source, R.id.rgt_auth, "field 'rgtAuth'", EditText.class);
    view = Utils.findRequiredView(source, R.id.rgt_txt_auth, "field 'rgtTxtAuth' and method 'onViewClicked'");
    target.rgtTxtAuth = Utils.castView(view, R.id.rgt_txt_auth, "field 'rgtTxtAuth'", TextView.class);
    viewRgtTxtAuth = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rgt_register, "field 'rgtRegister' and method 'onViewClicked'");
    target.rgtRegister = Utils.castView(view, R.id.rgt_register, "field 'rgtRegister'", TextView.class);
    viewRgtRegister = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.rgtRgsEt = Utils.findRequiredViewAsType(source, R.id.rgt_rgs_et, "field 'rgtRgsEt'", EditText.class);
    // The protocol text has no field on the target; it is bound only for its click, so unbind
    // clears its listener but has no target field to null.
    view = Utils.findRequiredView(source, R.id.txt_protocol, "method 'onViewClicked'");
    viewTxtProtocol = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityRegister target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this.target first means a second unbind call hits the check above and throws
    // instead of clearing twice.
    this.target = null;

    target.rgtName = null;
    target.rgtPhone = null;
    target.rgtPsw = null;
    target.rgtPswOk = null;
    target.icEye = null;
    target.icEyeOk = null;
    target.rgtAuth = null;
    target.rgtTxtAuth = null;
    target.rgtRegister = null;
    target.rgtRgsEt = null;

    // Listeners are removed so the views stop holding references back to the activity after
    // unbinding.
    viewIcEye.setOnClickListener(null);
    viewIcEye = null;
    viewIcEyeOk.setOnClickListener(null);
    viewIcEyeOk = null;
    viewRgtTxtAuth.setOnClickListener(null);
    viewRgtTxtAuth = null;
    viewRgtRegister.setOnClickListener(null);
    viewRgtRegister = null;
    viewTxtProtocol.setOnClickListener(null);
    viewTxtProtocol = null;

    super.unbind();
  }
}
