/*
 * Binds the fragment's RecyclerView from the inflated view after the base refresh-fragment binding
 * has run. It clears the field on unbind, which throws if the bindings were already cleared.
 */
package cn.norrilor.address;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import cn.yzgx.R;

import com.belrovel.base.BaseRefreshFragment_ViewBinding;

public class FragmentAddrMap_ViewBinding extends BaseRefreshFragment_ViewBinding {
  private FragmentAddrMap target;

  public FragmentAddrMap_ViewBinding(FragmentAddrMap target, View source) {
    super(target, source);
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FragmentAddrMap target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;

    // Base fields are released last, after this class's own field.
    super.unbind();
  }
}
