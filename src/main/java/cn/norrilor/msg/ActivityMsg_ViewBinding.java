/*
 * Fills ActivityMsg's five view fields by looking up each id under a source view, which defaults
 * to the window's decor view. The lookup fails with a message naming the field if a view is
 * missing or has the wrong type. unbind nulls those fields and then lets the superclass release
 * its own bindings.
 */
package cn.norrilor.msg;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import cn.yzgx.R;

import com.belrovel.base.BaseRefreshActivity_ViewBinding;

public class ActivityMsg_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private ActivityMsg activity;

  public ActivityMsg_ViewBinding(ActivityMsg activity) {
    this(activity, activity.getWindow().getDecorView());
  }

  public ActivityMsg_ViewBinding(ActivityMsg activity, View source) {
    super(activity, source);
    this.activity = activity;

    activity.mTxtCount = Utils.findRequiredViewAsType(source, R.id.txt_count, "field 'mTxtCount'", TextView.class);
    activity.mTxtTitle2 = Utils.findRequiredViewAsType(source, R.id.txt_title2, "field 'mTxtTitle2'", TextView.class);
    activity.mLayoutMsg = Utils.findRequiredViewAsType(source, R.id.layout_msg, "field 'mLayoutMsg'", RelativeLayout.class);
    activity.mTxtSysMsgTitle2 = Utils.findRequiredViewAsType(source, R.id.txt_sysmsg_title2, "field 'mTxtSysMsgTitle2'", TextView.class);
    activity.mLayoutSysMsg = Utils.findRequiredViewAsType(source, R.id.layout_sysmsg, "field 'mLayoutSysMsg'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ActivityMsg activity = this.activity;
    // A null activity means unbind has already run, so a second call throws instead of clearing
    // again.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mTxtCount = null;
    activity.mTxtTitle2 = null;
    activity.mLayoutMsg = null;
    activity.mTxtSysMsgTitle2 = null;
    activity.mLayoutSysMsg = null;

    super.unbind();
  }
}
