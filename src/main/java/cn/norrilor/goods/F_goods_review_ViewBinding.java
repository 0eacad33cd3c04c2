/*
 * View binding for F_goods_review: the constructor finds the recycler view and the refresh layout
 * in the inflated view and writes them into the fragment's fields, and unbind clears those fields
 * again. It can be unbound only once; a second call throws IllegalStateException.
 */
package cn.norrilor.goods;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.yzgx.R;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class F_goods_review_ViewBinding implements Unbinder {
  private F_goods_review target;

  public F_goods_review_ViewBinding(F_goods_review target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshLayout, "field 'refreshLayout'", SmartRefreshLayout.class);
  }

  @Override
  public void unbind() {
    F_goods_review target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.refreshLayout = null;
  }
}
