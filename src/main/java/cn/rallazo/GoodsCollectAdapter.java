/*
 * Lists goods with a checkbox image per row that is visible only in edit mode, and keeps check
 * states in a map from row position to boolean. Row binding, checkbox taps, setAllChecked and
 * clearCheck all read or write that map, and getCheckedIds turns its true entries into a
 * comma-separated id string. A tap anywhere else on a row opens the goods detail screen for that
 * item.
 */
package cn.rallazo;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.landerix.BeanGoods;
import cn.norrilor.cart.GoodsSpecHelper;
import cn.norrilor.goods.ActivityGoodsDetail;
import cn.yzgx.R;

import com.bumptech.glide.Glide;
import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class GoodsCollectAdapter extends ClickableRecyclerAdapter<BeanGoods> {

	public GoodsCollectAdapter(Context context) {
		super(context);
		// Keys are row positions, so an entry refers to whatever goods sits at that index when it
		// is read.
		checkedMap = new HashMap<Integer, Boolean>();
	}

	@Override
	public int getLayoutId() {
		return R.layout.layout_item_goods_collect;
	}

	@Override
	public void onBindItem(SparseViewHolder holder, final int position) {
		final ImageView checkBox = holder.findView(R.id.box_check);
		ImageView img = holder.findView(R.id.img_goods);
		TextView name = holder.findView(R.id.goods_name);
		TextView price = holder.findView(R.id.goods_price);
		TextView reviewNum = holder.findView(R.id.txt_goods_review_num);
		TextView purchaseNum = holder.findView(R.id.txt_goods_buy_num);
		TextView shopName = holder.findView(R.id.txt_goods_shop);
		// Only visibility follows editMode; check states are kept while the boxes are hidden.
		if (editMode) {
			checkBox.setVisibility(View.VISIBLE);
		} else
			checkBox.setVisibility(View.GONE);
		// setAllChecked records every loaded row. While allChecked is on, a row with no entry yet
		// (loaded later) is recorded as checked when it binds; an entry unchecked by hand stays.
		if (allChecked && !checkedMap.containsKey(position)) {
			checkBox.setSelected(true);
			checkedMap.put(position, true);
		} else {
			if (checkedMap.containsKey(position)) {
				checkBox.setSelected(checkedMap.get(position));
			} else
				checkBox.setSelected(false);
		}
		// The tag carries the row position to the click handler, which reads it back from the
		// view.
		checkBox.setTag(position);
		final BeanGoods model = getItems().get(position);

		name.setText(model.getGoodsname());
		price.setText("¥" + GoodsSpecHelper.roundedSalePrice(model));
		reviewNum.setText(model.getPromotion() + "");
		// Shows the sales count inside a fixed phrase saying that many people have already bought
		// it.
		purchaseNum.setText("已有" + model.getSales() + "人购买");
		Glide.with(img).load(model.getCover()).into(img);

		checkBox.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				int pos = (Integer) v.getTag();
				// A tap flips the stored state, or checks the box when the position has no entry
				// yet, and then writes the view's new state back to the map.
				if (checkedMap.containsKey(pos)) {
					v.setSelected(!checkedMap.get(pos));
				} else {
					v.setSelected(true);
				}
				checkedMap.put(pos, v.isSelected());

				List<String> list = new ArrayList<String>();
				Iterator<Map.Entry<Integer, Boolean>> it = checkedMap.entrySet()
						.iterator();
				while (it.hasNext()) {
					Map.Entry<Integer, Boolean> entry = it.next();
					if (entry.getValue()) {
						list.add(getItems().get(pos).getId());
					}
				}

			}
		});
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mContext, ActivityGoodsDetail.class);
				// The detail screen receives the goods id under "KEY_id".
				intent.putExtra("KEY_id", model.getId());
				mContext.startActivity(intent);
			}
		});
	}

	public void setEditMode(boolean editMode) {
		// XOR is true only when the new mode differs, so calls that repeat the current mode skip
		// the redraw.
		boolean change = this.editMode ^ editMode;
		if (change) {
			this.editMode = editMode;
			notifyDataSetChanged();
		}
	}

	public void clearCheck() {
		// No redraw and no change to allChecked follow, so rows show their old state until
		// rebound, and while allChecked is on, rebound rows with no entry come back checked.
		this.checkedMap.clear();
	}

	public void setAllChecked(boolean allChecked) {
		this.allChecked = allChecked;
		// Turning all-check off also drops checks made by hand; turning it on checks every row,
		// bound or not.
		if (!allChecked) {
			checkedMap.clear();
		} else {
			for (int i = 0; i < getItems().size(); i++) checkedMap.put(i, true);
		}
		notifyDataSetChanged();
	}

	/**
	 * For a map {0:true, 2:false, 3:true} with item ids "a", "b", "c", "d", the result is "a,d".
	 * Order follows HashMap iteration, not row order, and with no checks the result is an empty
	 * string.
	 */
	public String getCheckedIds() {
		String ids = "";
		for (Map.Entry<Integer, Boolean> entry : checkedMap.entrySet()) {
			if (entry.getValue())
				ids += getItems().get(entry.getKey()).getId() + ",";
		}
		if (ids != null && ids.endsWith(",")) {
			ids = ids.substring(0, ids.length() - 1);
		}
		return ids;
	}

	private Map<Integer, Boolean> checkedMap;
	private boolean editMode = false;
	/**
	 * Read during binding; setAllChecked updates it together with the map and a redraw.
	 */
	public boolean allChecked;
}
