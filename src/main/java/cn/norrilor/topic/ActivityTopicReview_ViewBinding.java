/*
 * Binds ActivityTopicReview's input view and submit button from the layout and sends button
 * clicks, filtered against rapid repeats, to onViewClicked. unbind clears both fields, removes the
 * listener and throws if called a second time.
 */
package cn.norrilor.topic;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyladex.lija.myui.InputContentView;
import cn.yzgx.R;

import com.belrovel.base.BaseRefreshActivity_ViewBinding;

public class ActivityTopicReview_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private ActivityTopicReview target;

  private View txtReferView;

  public ActivityTopicReview_ViewBinding(ActivityTopicReview target) {
    // Uses the decor view as the root, so the activity's content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityTopicReview_ViewBinding(final ActivityTopicReview target, View source) {
    super(target, source);

    this.target = target;

    target.inputContent = Utils.findRequiredViewAsType(source, R.id.input_content, "field 'inputContent'", InputContentView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.txt_refer, "field 'txtRefer' and method 'onViewClicked'");
    target.txtRefer = Utils.castView(view, R.id.txt_refer, "field 'txtRefer'", TextView.class);
    txtReferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityTopicReview target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.inputContent = null;
    target.txtRefer = null;

    // Removed through the saved view because target.txtRefer was set to null above.
    txtReferView.setOnClickListener(null);
    txtReferView = null;

    super.unbind();
  }
}
