package cn.norrilor.topic;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyladex.lija.myui.InputContentView;
import cn.yzgx.R;

import com.belrovel.base.BaseRefreshActivity_ViewBinding;

/**
 * Binds the input box and txt_refer. A tap on txt_refer goes to onViewClicked, which submits the
 * review.
 */
public class ActivityTopicReview_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private ActivityTopicReview target22;

  private View txtReferView;

  public ActivityTopicReview_ViewBinding(ActivityTopicReview target22) {
    // Uses the decor view as the root, so the layout must be set first.
    this(target22, target22.getWindow().getDecorView());
  }

  public ActivityTopicReview_ViewBinding(final ActivityTopicReview target22, View source) {
    super(target22, source);

    this.target22 = target22;

    target22.inputContent = Utils.findRequiredViewAsType(source, R.id.input_content, "field 'inputContent'", InputContentView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.txt_refer, "field 'txtRefer' and method 'onViewClicked'");
    target22.txtRefer = Utils.castView(view, R.id.txt_refer, "field 'txtRefer'", TextView.class);
    txtReferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target22.onViewClicked(view);
      }
    });
  }

  @Override
  public void unbind() {
    // A second unbind throws. The listener is removed before the base binding clears its own
    // views.
    ActivityTopicReview target22 = this.target22;
    if (target22 == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target22 = null;

    target22.inputContent = null;
    target22.txtRefer = null;

    txtReferView.setOnClickListener(null);
    txtReferView = null;

    super.unbind();
  }
}
