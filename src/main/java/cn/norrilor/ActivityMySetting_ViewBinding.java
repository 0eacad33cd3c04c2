/*
 * Binds an ActivityMySetting's views from a root view and routes their clicks to the activity.
 * Each view is looked up by id; four are stored in the activity's fields, and six get a debouncing
 * click listener that forwards to the activity's onViewClicked. The private View fields keep the
 * six clicked views so that unbind can detach their listeners. unbind clears the activity's
 * fields, removes the listeners and then delegates to the base binding; calling it a second time
 * throws.
 */
package cn.norrilor;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.yzgx.R;

import com.belrovel.base.BaseRefreshActivity_ViewBinding;

public class ActivityMySetting_ViewBinding extends BaseRefreshActivity_ViewBinding {
  /**
   * Non-null while bound; unbind sets it to null, which is how a repeated unbind is detected.
   */
  private ActivityMySetting activityTarget;

  /**
   * These keep the view each listener was attached to, including the three that have no activity
   * field, so unbind can remove every listener.
   */
  private View layoutVersionView;
  private View txtIdeaView;
  private View txtQuitView;
  private View txtPwdView;
  private View txtFeedbackView;
  private View txtHelpView;

  public ActivityMySetting_ViewBinding(ActivityMySetting activityTarget) {
    // Uses the window's decor view as the lookup root, so the activity's content view must already
    // be set when this runs.
    this(activityTarget, activityTarget.getWindow().getDecorView());
  }

  public ActivityMySetting_ViewBinding(final ActivityMySetting activityTarget, View source) {
    // The base binding runs first, so its bindings exist before this class adds its own.
    super(activityTarget, source);

    this.activityTarget = activityTarget;

    // findRequiredViewAsType throws, naming the quoted field, if the id is missing or the view is
    // not a TextView; the layout must contain every id used here.
    activityTarget.txtVersion = Utils.findRequiredViewAsType(source, R.id.txt_version, "field 'txtVersion'", TextView.class);
    View view;
    // One lookup serves both the field and the click listener.
    view = Utils.findRequiredView(source, R.id.layout_version, "field 'layoutVersion' and method 'onViewClicked'");
    activityTarget.layoutVersion = Utils.castView(view, R.id.layout_version, "field 'layoutVersion'", LinearLayout.class);
    layoutVersionView = view;
    // DebouncingOnClickListener ignores further clicks until the pending one is handled. Every
    // listener passes the clicked view, so onViewClicked must tell the six sources apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activityTarget.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_idea, "field 'txtIdea' and method 'onViewClicked'");
    activityTarget.txtIdea = Utils.castView(view, R.id.txt_idea, "field 'txtIdea'", TextView.class);
    txtIdeaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activityTarget.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_quit, "field 'txtQuit' and method 'onViewClicked'");
    activityTarget.txtQuit = Utils.castView(view, R.id.txt_quit, "field 'txtQuit'", TextView.class);
    txtQuitView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activityTarget.onViewClicked(p0);
      }
    });
    // This view, and the two that follow, get only a click listener and no activity field.
    view = Utils.findRequiredView(source, R.id.txt_pwd, "method 'onViewClicked'");
    txtPwdView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activityTarget.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_feedback, "method 'onViewClicked'");
    txtFeedbackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activityTarget.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_help, "method 'onViewClicked'");
    txtHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        activityTarget.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityMySetting activityTarget = this.activityTarget;
    if (activityTarget == null) throw new IllegalStateException("Bindings already cleared.");
    this.activityTarget = null;

    // Nulling the fields keeps the activity from holding views after unbind.
    activityTarget.txtVersion = null;
    activityTarget.layoutVersion = null;
    activityTarget.txtIdea = null;
    activityTarget.txtQuit = null;

    // The anonymous listeners hold the activity, so each is removed before its view reference is
    // dropped.
    layoutVersionView.setOnClickListener(null);
    layoutVersionView = null;
    txtIdeaView.setOnClickListener(null);
    txtIdeaView = null;
    txtQuitView.setOnClickListener(null);
    txtQuitView = null;
    txtPwdView.setOnClickListener(null);
    txtPwdView = null;
    txtFeedbackView.setOnClickListener(null);
    txtFeedbackView = null;
    txtHelpView.setOnClickListener(null);
    txtHelpView = null;

    // The base unbind runs last, after this class has released its own references.
    super.unbind();
  }
}
