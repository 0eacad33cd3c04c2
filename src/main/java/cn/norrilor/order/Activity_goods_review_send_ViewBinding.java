/*
 * Binds the review-sending screen's rating bar, text field, list and submit text to the activity's
 * fields, and sends taps on the submit text to the activity's onViewClicked through a debouncing
 * listener. unbind clears those fields and detaches the listener before the parent binding
 * releases its own views.
 */
package cn.norrilor.order;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.yzgx.R;

import com.belrovel.base.BaseRefreshActivity_ViewBinding;

public class Activity_goods_review_send_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private Activity_goods_review_send target;

  private View txtReferView;

  public Activity_goods_review_send_ViewBinding(Activity_goods_review_send target) {
    // With no explicit root, views are looked up under the window's decor view, so the activity's
    // content must already be set.
    this(target, target.getWindow().getDecorView());
  }

  public Activity_goods_review_send_ViewBinding(final Activity_goods_review_send target,
      View source) {
    super(target, source);

    this.target = target;

    target.ratingBar = Utils.findRequiredViewAsType(source, R.id.ratingbar, "field 'ratingBar'", RatingBar.class);
    target.editCustom = Utils.findRequiredViewAsType(source, R.id.edit_custom, "field 'editCustom'", EditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    View view;
    view = Utils.findRequiredView(source, R.id.txt_refer, "field 'txtRefer' and method 'onViewClicked'");
    target.txtRefer = Utils.castView(view, R.id.txt_refer, "field 'txtRefer'", TextView.class);
    // Kept so unbind can detach the click listener even after target.txtRefer has been nulled.
    txtReferView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    Activity_goods_review_send target = this.target;
    // A second unbind fails here rather than clearing fields on an activity that was already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ratingBar = null;
    target.editCustom = null;
    target.recyclerView = null;
    target.txtRefer = null;

    txtReferView.setOnClickListener(null);
    txtReferView = null;

    // The parent unbind runs last, so this class's own fields are cleared first.
    super.unbind();
  }
}
