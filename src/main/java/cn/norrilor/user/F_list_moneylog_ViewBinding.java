/*
 * Binds the money log fragment's RecyclerView and SmartRefreshLayout from its inflated view and
 * sets both to null on unbind. It implements Unbinder directly, so there is no parent binding to
 * pass the unbind on to.
 */
package cn.norrilor.user;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.yzgx.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class F_list_moneylog_ViewBinding implements Unbinder {
  private F_list_moneylog target;

  @UiThread
  public F_list_moneylog_ViewBinding(F_list_moneylog target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    F_list_moneylog target = this.target;
    // A repeated unbind throws rather than doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
