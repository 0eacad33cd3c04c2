package cn.norrilor.topic;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.yzgx.R;

import com.belrovel.base.BaseRefreshActivity_ViewBinding;
import com.ui.banner.view.AbSlidingPlayView;
import com.ui.circleview.CircleImageView;

/**
 * Binds ActivityRingDetail's views and sends clicks on the three topic views to onViewClicked.
 */
public class ActivityRingDetail_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private ActivityRingDetail target;

  /**
   * The clickable views are kept here so unbind can detach their listeners after the target's
   * fields are cleared.
   */
  private View viewTopicAtte;

  private View viewTopicAll;

  private View viewTopicEssential;

  @UiThread
  public ActivityRingDetail_ViewBinding(ActivityRingDetail target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ActivityRingDetail_ViewBinding(final ActivityRingDetail target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.viewAb = Utils.findRequiredViewAsType(source, R.id.view_ab, "field 'viewAb'", AbSlidingPlayView.class);
    target.layoutAb = Utils.findRequiredViewAsType(source, R.id.layout_ab, "field 'layoutAb'", RelativeLayout.class);
    target.imgLogo = Utils.findRequiredViewAsType(source, R.id.img_logo, "field 'imgLogo'", CircleImageView.class);
    target.txtTopicName = Utils.findRequiredViewAsType(source, R.id.txt_topic_name, "field 'txtTopicName'", TextView.class);
    target.txtRingTopicNum = Utils.findRequiredViewAsType(source, R.id.txt_ring_topic_num, "field 'txtRingTopicNum'", TextView.class);
    target.txtRingTopicReview = Utils.findRequiredViewAsType(source, R.id.txt_ring_topic_review, "field 'txtRingTopicReview'", TextView.class);
    // findRequiredView throws if the id is absent. The message names both the field and the
    // method, so the error shows what needed the view.
    view = Utils.findRequiredView(source, R.id.txt_topic_atte, "field 'txtTopicAtte' and method 'onViewClicked'");
    // This view must be an ImageView, whatever its txt prefix suggests; castView throws otherwise.
    target.txtTopicAtte = Utils.castView(view, R.id.txt_topic_atte, "field 'txtTopicAtte'", ImageView.class);
    viewTopicAtte = view;
    // The debouncing listener collapses rapid repeat clicks into a single onViewClicked call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_topic_all, "field 'txtTopicAll' and method 'onViewClicked'");
    target.txtTopicAll = Utils.castView(view, R.id.txt_topic_all, "field 'txtTopicAll'", TextView.class);
    viewTopicAll = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_topic_essential, "field 'txtTopicEssential' and method 'onViewClicked'");
    target.txtTopicEssential = Utils.castView(view, R.id.txt_topic_essential, "field 'txtTopicEssential'", TextView.class);
    viewTopicEssential = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.listTopicEssential = Utils.findRequiredViewAsType(source, R.id.list_topic_essential, "field 'listTopicEssential'", RecyclerView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ActivityRingDetail target = this.target;
    // A second unbind throws. target is cleared first, so the bindings count as released from this
    // point on.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewAb = null;
    target.layoutAb = null;
    target.imgLogo = null;
    target.txtTopicName = null;
    target.txtRingTopicNum = null;
    target.txtRingTopicReview = null;
    target.txtTopicAtte = null;
    target.txtTopicAll = null;
    target.txtTopicEssential = null;
    target.listTopicEssential = null;
    target.recyclerView = null;

    // Listeners are removed so these views no longer call into the activity after unbinding.
    viewTopicAtte.setOnClickListener(null);
    viewTopicAtte = null;
    viewTopicAll.setOnClickListener(null);
    viewTopicAll = null;
    viewTopicEssential.setOnClickListener(null);
    viewTopicEssential = null;

    super.unbind();
  }
}
