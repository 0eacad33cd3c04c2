/*
 * Binds ActivityMyQrCode's progress bar, progress text, banner and share title, and wires the four
 * share buttons to onViewClicked with ButterKnife debouncing click listeners. The buttons have no
 * fields on the activity; they are kept here only so unbind can detach their listeners. The
 * one-argument constructor uses the window's decor view as the lookup root. unbind nulls the
 * activity fields, removes the listeners, then clears the base bindings; a second call throws.
 */
package cn.norrilor.user;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.yzgx.R;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.belrovel.base.BaseBarActivity_ViewBinding;

public class ActivityMyQrCode_ViewBinding extends BaseBarActivity_ViewBinding {
  private ActivityMyQrCode target;

  /**
   * Saved views whose listeners are removed in unbind.
   */
  private View shareWeixinView;
  private View shareCircleView;
  private View shareQqView;
  private View shareCopyView;

  public ActivityMyQrCode_ViewBinding(ActivityMyQrCode target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityMyQrCode_ViewBinding(final ActivityMyQrCode target, View source) {
    super(target, source);
    this.target = target;

    target.pro = Utils.findRequiredViewAsType(source, R.id.pro, "field 'pro'", ProgressBar.class);
    target.proTxt = Utils.findRequiredViewAsType(source, R.id.pro_txt, "field 'proTxt'", TextView.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", ConvenientBanner.class);
    target.shareTitle = Utils.findRequiredViewAsType(source, R.id.share_title, "field 'shareTitle'", TextView.class);
    View view;
    // The description names only the method, since this button is bound to no field.
    view = Utils.findRequiredView(source, R.id.share_weixin, "method 'onViewClicked'");
    shareWeixinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_pengyouquan, "method 'onViewClicked'");
    shareCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_qq, "method 'onViewClicked'");
    shareQqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.share_copy, "method 'onViewClicked'");
    shareCopyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityMyQrCode target = this.target;
    // Guards against a second unbind, which would otherwise hit the nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pro = null;
    target.proTxt = null;
    target.banner = null;
    target.shareTitle = null;

    shareWeixinView.setOnClickListener(null);
    shareWeixinView = null;
    shareCircleView.setOnClickListener(null);
    shareCircleView = null;
    shareQqView.setOnClickListener(null);
    shareQqView = null;
    shareCopyView.setOnClickListener(null);
    shareCopyView = null;

    // Base bindings are cleared after this class's own.
    super.unbind();
  }
}
