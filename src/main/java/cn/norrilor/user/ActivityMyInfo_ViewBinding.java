/*
 * Binds ActivityMyInfo's views from the layout into its package-visible fields and wires four of
 * them (the sex row, bind text, location icon and address-management text) to onViewClicked
 * through ButterKnife debouncing click listeners. The one-argument constructor uses the activity
 * window's decor view as the lookup root. unbind nulls the activity's fields, detaches the
 * listeners from the views saved here, then lets the base binding clear its own; a second call
 * throws.
 */
package cn.norrilor.user;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyladex.lija.myui.MyInputEdit;
import cn.yzgx.R;

import com.belrovel.base.BaseRefreshActivity_ViewBinding;

public class ActivityMyInfo_ViewBinding extends BaseRefreshActivity_ViewBinding {
  /**
   * Non-null while bound; null marks that unbind has already run.
   */
  private ActivityMyInfo target;

  /**
   * Kept so unbind can detach listeners even after the activity's matching fields have been
   * nulled.
   */
  private View layoutSexView;
  private View txtBindView;
  private View imgLocationView;
  private View txtAddrManageView;

  public ActivityMyInfo_ViewBinding(ActivityMyInfo target) {
    this(target, target.getWindow().getDecorView());
  }

  public ActivityMyInfo_ViewBinding(final ActivityMyInfo target, View source) {
    super(target, source);

    this.target = target;

    // A view that is missing or of the wrong type fails the lookup with the quoted description in
    // the error.
    target.txtInfoName = Utils.findRequiredViewAsType(source, R.id.txt_info_name, "field 'txtInfoName'", MyInputEdit.class);
    View view;
    // One lookup serves both the field and the click handler, so the description names both.
    view = Utils.findRequiredView(source, R.id.layout_sex, "field 'layoutSex' and method 'onViewClicked'");
    target.layoutSex = Utils.castView(view, R.id.layout_sex, "field 'layoutSex'", LinearLayout.class);
    layoutSexView = view;
    // Debouncing drops repeated clicks arriving in quick succession, so one tap cannot, for
    // example, open the modify-phone screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.txtSex = Utils.findRequiredViewAsType(source, R.id.txt_sex, "field 'txtSex'", TextView.class);
    target.txtInfoCall = Utils.findRequiredViewAsType(source, R.id.txt_info_call, "field 'txtInfoCall'", TextView.class);
    view = Utils.findRequiredView(source, R.id.txt_bind, "field 'txtBind' and method 'onViewClicked'");
    target.txtBind = Utils.castView(view, R.id.txt_bind, "field 'txtBind'", TextView.class);
    txtBindView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.txtInfoLocation = Utils.findRequiredViewAsType(source, R.id.txt_info_location, "field 'txtInfoLocation'", EditText.class);
    view = Utils.findRequiredView(source, R.id.img_location, "field 'imgLocation' and method 'onViewClicked'");
    target.imgLocation = Utils.castView(view, R.id.img_location, "field 'imgLocation'", ImageView.class);
    imgLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.txt_addr_manage, "field 'txtAddrManage' and method 'onViewClicked'");
    target.txtAddrManage = Utils.castView(view, R.id.txt_addr_manage, "field 'txtAddrManage'", TextView.class);
    txtAddrManageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    ActivityMyInfo target = this.target;
    // Guards against a second unbind, which would otherwise hit the already-nulled views below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.txtInfoName = null;
    target.layoutSex = null;
    target.txtSex = null;
    target.txtInfoCall = null;
    target.txtBind = null;
    target.txtInfoLocation = null;
    target.imgLocation = null;
    target.txtAddrManage = null;

    // Uses the saved views rather than the activity fields, which were nulled above.
    layoutSexView.setOnClickListener(null);
    layoutSexView = null;
    txtBindView.setOnClickListener(null);
    txtBindView = null;
    imgLocationView.setOnClickListener(null);
    imgLocationView = null;
    txtAddrManageView.setOnClickListener(null);
    txtAddrManageView = null;

    // Base bindings are cleared last, after this class has released its own views.
    super.unbind();
  }
}
