/*
 * Connects the views of an address-selection fragment's layout to that fragment's fields, and
 * sends clicks on four of them to the fragment's onViewClicked. The constructor looks up each view
 * by id in the source view, and the lookup fails if a view is missing or has the wrong type. It
 * keeps the clickable views so that unbind can detach their listeners. unbind clears the
 * fragment's fields and those listeners; a second call throws.
 */
package cn.norrilor.address;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.yzgx.R;

public class FragmentAddrSelect_ViewBinding implements Unbinder {
  private FragmentAddrSelect target;

  /**
   * Kept only so that unbind can remove the listener set in the constructor; the fragment's field
   * holds the same view, cast to its type.
   */
  private View viewLayoutAddrReciver;

  private View viewTxtAddrCur;

  private View viewTxtLocation;

  private View viewTxtAddrMore;

  public FragmentAddrSelect_ViewBinding(final FragmentAddrSelect target, View source) {
    this.target = target;

    View view;
    // The description string appears in the error raised when the id is missing, which is why it
    // names both the field and the click method.
    view = Utils.findRequiredView(source, R.id.layout_addr_reciver, "field 'layoutAddrReciver' and method 'onViewClicked'");
    target.layoutAddrReciver = Utils.castView(view, R.id.layout_addr_reciver, "field 'layoutAddrReciver'", LinearLayout.class);
    viewLayoutAddrReciver = view;
    // The debouncing listener ignores a further click that arrives before the main thread has
    // processed the first, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views with no click handler are found and cast in one call and need no stored reference.
    target.txtAddrReciver = Utils.findRequiredViewAsType(source, R.id.txt_addr_reciver, "field 'txtAddrReciver'", TextView.class);
    target.recyclerReciver = Utils.findRequiredViewAsType(source, R.id.recycler_reciver, "field 'recyclerReciver'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.txt_addr_cur, "field 'txtAddrCur' and method 'onViewClicked'");
    target.txtAddrCur = Utils.castView(view, R.id.txt_addr_cur, "field 'txtAddrCur'", TextView.class);
    viewTxtAddrCur = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_location, "field 'txtLocation' and method 'onViewClicked'");
    target.txtLocation = Utils.castView(view, R.id.txt_location, "field 'txtLocation'", TextView.class);
    viewTxtLocation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.recyclerNearby = Utils.findRequiredViewAsType(source, R.id.recycler_nearby, "field 'recyclerNearby'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.txt_addr_more, "field 'txtAddrMore' and method 'onViewClicked'");
    target.txtAddrMore = Utils.castView(view, R.id.txt_addr_more, "field 'txtAddrMore'", TextView.class);
    viewTxtAddrMore = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    FragmentAddrSelect target = this.target;
    // target also serves as the "bound" flag: null means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutAddrReciver = null;
    target.txtAddrReciver = null;
    target.recyclerReciver = null;
    target.txtAddrCur = null;
    target.txtLocation = null;
    target.recyclerNearby = null;
    target.txtAddrMore = null;

    // The listeners are detached through the stored views, because the fragment's fields were set
    // to null just above.
    viewLayoutAddrReciver.setOnClickListener(null);
    viewLayoutAddrReciver = null;
    viewTxtAddrCur.setOnClickListener(null);
    viewTxtAddrCur = null;
    viewTxtLocation.setOnClickListener(null);
    viewTxtLocation = null;
    viewTxtAddrMore.setOnClickListener(null);
    viewTxtAddrMore = null;
  }
}
