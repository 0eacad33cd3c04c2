/*
 * Shows one row per spec key of a GoodsSpecHelper, each with a single-choice tag group holding
 * that key's options. Selecting a tag records the choice in the shared helper, which then looks up
 * goods matching every choice made so far. A match goes to the VersionListener; no match shows a
 * toast. setPriceHelper replaces the helper and reloads the rows from its keys.
 */
package cn.rallazo;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import cn.landerix.BeanGoods;
import cn.norrilor.cart.GoodsSpecHelper;
import cn.prirarel.presenter.SubItem;
import cn.prirarel.presenter.TagAdapter;
import cn.prirarel.presenter.ui.FlowTagLayout;
import cn.prirarel.presenter.ui.TagSelectListener;
import cn.yzgx.R;

import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;
import com.tools.ToastUtil;

import java.util.List;

public class GoodsVersionAdapter extends ClickableRecyclerAdapter<String> {
	private Drawable rightArrow, downArrow;
	GoodsSpecHelper priceHelper;
	public GoodsVersionAdapter(Context context) {
		super(context);
		rightArrow = ContextCompat.getDrawable(mContext, R.drawable.icon_right_gray);
		rightArrow.setBounds(0, 0, rightArrow.getMinimumWidth(),
				rightArrow.getMinimumHeight());
		downArrow = ContextCompat.getDrawable(mContext, R.drawable.icon_pagedown_gray);
		downArrow.setBounds(0, 0, downArrow.getMinimumWidth(),
				downArrow.getMinimumHeight());
		// A fresh helper is used until setPriceHelper supplies one.
		priceHelper = new GoodsSpecHelper();
	}

	public void setPriceHelper(GoodsSpecHelper priceHelper) {
		this.priceHelper = priceHelper;
		// An empty key set clears the rows rather than setting them.
		if (priceHelper.isSpecKeysEmpty()){
			clear();
		}
		else {
			setItems(priceHelper.getSpecKeys());
		}
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_item_goodsversion;
	}

	@Override
	public void onBindItem(SparseViewHolder holder, int position) {
		TextView tv = (TextView) holder.findView(R.id.txt_type);
		FlowTagLayout gridView = (FlowTagLayout) holder
				.findView(R.id.gridview);
		String key=getItems().get(position);
		tv.setText(key + "");

		// The tags are rebuilt from the helper's options for this key on every bind.
		final TagAdapter tagAdapter=new TagAdapter(mContext, priceHelper.buildSpecOptions(key));
		gridView.setAdapter(tagAdapter);
		gridView.setTagCheckedMode(FlowTagLayout.FLOW_TAG_CHECKED_SINGLE);
		gridView.setOnTagSelectListener(new TagSelectListener() {
			@Override
			public void onTagSelect(FlowTagLayout parent, List<SubItem> list) {
				// In single checked mode the first list entry is the tag just selected.
				SubItem item=list.get(0);
				item.setSelect(true);
				// The choice is stored under the item's key, so the lookup below combines the
				// choices from all rows.
				priceHelper.selectValue(item.key, item.getText());

				BeanGoods goods=priceHelper.findSelectedGoods();
				// The toast says no goods exist with this spec; a match is passed straight to
				// versionListener, which setItemClickListener must set first.
				if (goods==null) ToastUtil.show("无此规格商品");
				else versionListener.onVersionSelected(goods);
			}
		});
		tagAdapter.notifyDataSetChanged();
	}
	public void setItemClickListener(VersionListener itemClickListener) {
		this.versionListener = itemClickListener;
	}
	public interface VersionListener {
		public void onVersionSelected(BeanGoods goods);
	}
	private VersionListener versionListener;
}
