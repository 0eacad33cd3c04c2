/*
 * Connects ActivityTopicDetail to its layout. It finds each required view by id, casts it and
 * stores it in the activity's fields, and it routes clicks on four of those views to
 * onViewClicked. unbind reverses all of this and may be called only once.
 */
package cn.norrilor.topic;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.yzgx.R;

import com.belrovel.base.BaseRefreshActivity_ViewBinding;
import com.ui.circleview.CircleImageView;

public class ActivityTopicDetail_ViewBinding extends BaseRefreshActivity_ViewBinding {
  /**
   * Held so unbind can clear the activity's fields. It becomes null once unbound, which is how a
   * second unbind is detected.
   */
  private ActivityTopicDetail target;

  /**
   * The clickable views are kept separately so their listeners can still be removed in unbind.
   */
  private View txtTimeView;
  private View txtCircleNameView;
  private View txtReviewCountView;
  private View txtViewCountView;

  public ActivityTopicDetail_ViewBinding(ActivityTopicDetail target) {
    // Uses the window's decor view as the root, so the activity's content must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  public ActivityTopicDetail_ViewBinding(final ActivityTopicDetail target, View source) {
    super(target, source);

    this.target = target;

    // Utils.findRequiredViewAsType throws if the id is missing from the layout or the view has
    // another type. A layout change therefore shows up here, when binding.
    target.imgHead = Utils.findRequiredViewAsType(source, R.id.img_head, "field 'imgHead'", CircleImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtAddr = Utils.findRequiredViewAsType(source, R.id.txt_addr, "field 'txtAddr'", TextView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.txt_time, "field 'txtTime' and method 'onViewClicked'");
    target.txtTime = Utils.castView(view, R.id.txt_time, "field 'txtTime'", TextView.class);
    txtTimeView = view;
    // DebouncingOnClickListener filters rapid repeat clicks, so a double tap reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.txtTopic = Utils.findRequiredViewAsType(source, R.id.txt_topic, "field 'txtTopic'", TextView.class);
    target.gridview = Utils.findRequiredViewAsType(source, R.id.gridview, "field 'gridview'", RecyclerView.class);
    // txt_1 to txt_3 show the circle name and the review and view counts. They get the same click
    // routing as txt_time.
    view = Utils.findRequiredView(source, R.id.txt_1, "field 'txtCircleName' and method 'onViewClicked'");
    target.txtCircleName = Utils.castView(view, R.id.txt_1, "field 'txtCircleName'", TextView.class);
    txtCircleNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_2, "field 'txtReviewCount' and method 'onViewClicked'");
    target.txtReviewCount = Utils.castView(view, R.id.txt_2, "field 'txtReviewCount'", TextView.class);
    txtReviewCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_3, "field 'txtViewCount' and method 'onViewClicked'");
    target.txtViewCount = Utils.castView(view, R.id.txt_3, "field 'txtViewCount'", TextView.class);
    txtViewCountView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.onViewClicked(view);
      }
    });
    target.layoutTopic = Utils.findRequiredViewAsType(source, R.id.layout_topic, "field 'layoutTopic'", LinearLayout.class);
    target.txtTopicNum = Utils.findRequiredViewAsType(source, R.id.txt_topic_num, "field 'txtTopicNum'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActivityTopicDetail target = this.target;
    // Clearing target first makes a second call throw instead of touching fields that are already
    // null.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.imgHead = null;
    target.txtName = null;
    target.txtAddr = null;
    target.txtTime = null;
    target.txtTopic = null;
    target.gridview = null;
    target.txtCircleName = null;
    target.txtReviewCount = null;
    target.txtViewCount = null;
    target.layoutTopic = null;
    target.txtTopicNum = null;
    target.recyclerView = null;

    // Listeners are removed through the saved views because the matching activity fields were set
    // to null just above.
    txtTimeView.setOnClickListener(null);
    txtTimeView = null;
    txtCircleNameView.setOnClickListener(null);
    txtCircleNameView = null;
    txtReviewCountView.setOnClickListener(null);
    txtReviewCountView = null;
    txtViewCountView.setOnClickListener(null);
    txtViewCountView = null;

    // The base binding is released last, after this class's own views.
    super.unbind();
  }
}
