/*
 * Lists map search suggestions supplied by the host screen, colors each row by whether its point
 * falls inside a delivery area, and reports the tapped suggestion to the host. The host must
 * implement OnSuggestionSelectListener, which onAttach checks, and it fills the list through
 * setSuggestions. The delivery areas come from a GET request started once the view is inflated.
 * When they arrive, the adapter's range checker is reloaded and every row is rebound, so colors
 * drawn earlier are replaced. The selected row is kept in the fragment field selectedIndex, which
 * the adapter reads when drawing the check mark.
 */
package cn.norrilor.address;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.yzgx.R;

import com.app.degexce.LogUtil;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.net.beanbase.Bean;
import com.net.beanbase.ListBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.belrovel.base.BaseRefreshFragment;
import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FragmentAddrMap extends BaseRefreshFragment {

	@Override
	public int getContentLayoutId() {
		return R.layout.item_recyclerview;
	}

	public interface OnSuggestionSelectListener {
		void onSuggestionSelected(SuggestionResult.SuggestionInfo suggestion);
	}

	RecyclerView recyclerView;
	SuggestionAdapter suggestionAdapter;
	/**
	 * Adapter position of the selected row; it starts at 0, so the first row shows the check mark
	 * before any tap.
	 */
	int selectedIndex;
	OnSuggestionSelectListener selectListener;

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Failing here at attach time keeps selectListener non-null by the time a row can be
		// tapped.
		if (context instanceof OnSuggestionSelectListener) {
			selectListener = (OnSuggestionSelectListener) context;
		} else {
			throw new ClassCastException(context.getPackageName().toString()
					+ " must implement OnSuggestionResultSelect");
		}
	}

	@Override
	public void onViewInflated(View rootView) {
		super.onViewInflated(rootView);
		suggestionAdapter = new SuggestionAdapter(mContext);
		recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
		recyclerView.addItemDecoration(new DividerItemDecoration(mContext, OrientationHelper.VERTICAL));
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.setAdapter(suggestionAdapter);
		suggestionAdapter.setItemClickListener(new ClickableRecyclerAdapter.ItemClickListener<SuggestionResult.SuggestionInfo>() {
			@Override
			public void onItemClick(int i, SuggestionResult.SuggestionInfo item) {
				selectSuggestion(i, item);
			}

			/**
			 * 选中地址
			 */
			public void selectSuggestion(int index, SuggestionResult.SuggestionInfo item) {
				// selectItem always returns true after moving the selection, so every tapped row
				// reaches the listener whatever its range color.
				boolean valid = suggestionAdapter.selectItem(index);
				if (valid) {
					selectedIndex = index;
					selectListener.onSuggestionSelected(item);
					suggestionAdapter.notifyDataSetChanged();
				}
			}
		});
		loadAddressOptions();
	}

	/**
	 * Needs onViewInflated to have created suggestionAdapter. Replaces all rows but keeps
	 * selectedIndex, so the check mark stays on the same position in the new list.
	 */
	public void setSuggestions(List<SuggestionResult.SuggestionInfo> list) {
		suggestionAdapter.setItems(list);
	}

	private class SuggestionAdapter extends ClickableRecyclerAdapter<SuggestionResult.SuggestionInfo> {
		/**
		 * Range result per adapter position, written on each bind and cleared when the areas
		 * change.
		 */
		Map<Integer, Boolean> validityMap = new HashMap<>();
		/**
		 * Row backgrounds for points inside and outside the delivery areas, resolved once when the
		 * adapter is built.
		 */
		int validColor = ContextCompat.getColor(mContext, R.color.color_valid);
		int invalidColor = ContextCompat.getColor(mContext, R.color.color_valid_no);

		DeliveryRangeChecker regionChecker;

		public SuggestionAdapter(Context context) {
			super(context);
			regionChecker = new DeliveryRangeChecker();
		}

		/**
		 * New areas make every earlier range result stale, so cached results are dropped and all
		 * rows are rebound with fresh colors.
		 */
		public void setAreas(List<AddressItem> areas) {
			regionChecker.setAreas(areas);
			validityMap.clear();
			notifyDataSetChanged();
		}

		@Override
		public void onBindItem(SparseViewHolder holder, int i) {
			// The title is the key followed by the district in brackets, so key A with district B
			// shows as A(B).
			SuggestionResult.SuggestionInfo item = getItems().get(i);
			((TextView) holder.findView(R.id.txt_name)).setText(item.key + "(" + item.district + ")");
			((TextView) holder.findView(R.id.txt_addr)).setText(item.address);
			((ImageView) holder.findView(R.id.img_select)).setVisibility(selectedIndex == i ? View.VISIBLE : View.INVISIBLE);

			// The range check runs on every bind, so recycled rows get their color recomputed as
			// they scroll into view.
			boolean valid = regionChecker.isInRange(item.pt);
			validityMap.put(i, valid);
			LogUtil.d("", item.key + "(" + item.district + ")" + "---isValid:" + valid);

			holder.itemView.setBackgroundColor(valid ? validColor : invalidColor);
		}

		@Override
		public int getLayoutId() {
			return R.layout.item_poiresult;
		}

		/**
		 * 选中指定项并刷新列表，始终返回 true
		 */
		public boolean selectItem(int index) {
			selectedIndex = index;
			notifyDataSetChanged();
			return true;
		}
	}

	private void loadAddressOptions() {
		// Fetches the delivery areas; a null body or null data leaves the previous areas in the
		// checker.
		HttpClient2.get().url("app/addresslist")
				.build().execute(new BeanCallback() {

			@Override
			public void showBeanInfo(Bean bean, int whichId) {
				// Both callback entry points cast the result and funnel into the typed overload
				// below, which runs the base handling first.
				showBeanInfo((ListBean<AddressItem>) bean, whichId);
			}

			@Override
			public void onResponse(Object bean, int whichId) {
				showBeanInfo((ListBean<AddressItem>) bean, whichId);
			}

			public void showBeanInfo(ListBean<AddressItem> bean, int whichId) {
				super.showBeanInfo(bean, whichId);
				if (bean != null && bean.getData() != null) {
					suggestionAdapter.setAreas(bean.getData());
				}
			}

		});
	}

}
