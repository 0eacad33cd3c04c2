/*
 * Wires the bank card add/edit screen to its layout. The constructor looks up each required view
 * by id and stores it in the activity's fields. It also hooks the bank-type row and the txtRefer
 * text to the activity's shared click handler. unbind reverses this: it clears the fields and
 * listeners before the parent class releases its own bindings, and it may run only once per
 * binding.
 */
package cn.norrilor.user;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cn.cyladex.lija.myui.MyInputEdit;
import cn.yzgx.R;

import com.belrovel.base.BaseRefreshActivity_ViewBinding;

public class Activity_bank_addormodify_ViewBinding extends BaseRefreshActivity_ViewBinding {
  private Activity_bank_addormodify target;

  private View viewLayoutBanktype;

  private View viewTxtRefer;

  @UiThread
  public Activity_bank_addormodify_ViewBinding(Activity_bank_addormodify target) {
    // Uses the window's decor view as the search root, so every id must exist somewhere in the
    // activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Activity_bank_addormodify_ViewBinding(final Activity_bank_addormodify target,
      View source) {
    super(target, source);

    this.target = target;

    View view;
    target.uiName = Utils.findRequiredViewAsType(source, R.id.ui_name, "field 'uiName'", MyInputEdit.class);
    target.txtBanktype = Utils.findRequiredViewAsType(source, R.id.txt_banktype, "field 'txtBanktype'", TextView.class);
    // Looked up as a plain View first because it is needed twice: it is cast into the field and
    // kept in viewLayoutBanktype so that unbind can detach its listener.
    view = Utils.findRequiredView(source, R.id.layout_banktype, "field 'layoutBanktype' and method 'onViewClicked'");
    target.layoutBanktype = Utils.castView(view, R.id.layout_banktype, "field 'layoutBanktype'", LinearLayout.class);
    viewLayoutBanktype = view;
    // Both clickable views call the same onViewClicked(View), so the activity must tell them apart
    // by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.uiBanknum = Utils.findRequiredViewAsType(source, R.id.ui_banknum, "field 'uiBanknum'", MyInputEdit.class);
    target.uiUsernum = Utils.findRequiredViewAsType(source, R.id.ui_usernum, "field 'uiUsernum'", MyInputEdit.class);
    view = Utils.findRequiredView(source, R.id.txt_refer, "field 'txtRefer' and method 'onViewClicked'");
    target.txtRefer = Utils.castView(view, R.id.txt_refer, "field 'txtRefer'", TextView.class);
    viewTxtRefer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    Activity_bank_addormodify target = this.target;
    // A second unbind fails here instead of dereferencing views that were already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.uiName = null;
    target.txtBanktype = null;
    target.layoutBanktype = null;
    target.uiBanknum = null;
    target.uiUsernum = null;
    target.txtRefer = null;

    // Removing the listeners drops the references that the anonymous listener classes hold back to
    // the activity.
    viewLayoutBanktype.setOnClickListener(null);
    viewLayoutBanktype = null;
    viewTxtRefer.setOnClickListener(null);
    viewTxtRefer = null;

    // The parent's bindings are cleared last, after this class's own.
    super.unbind();
  }
}
