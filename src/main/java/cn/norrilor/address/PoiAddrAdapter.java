/*
 * Shows place-search results in a clickable list. Each row is coloured by whether its location
 * lies in a delivery area, and the row the user picked is marked. A tap stores the position,
 * redraws every row and passes the place to the registered listener. Replacing either the items or
 * the delivery areas clears the selection and the cached validity, so the rows are checked again
 * on their next bind.
 */
package cn.norrilor.address;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.yzgx.R;

import com.baidu.mapapi.search.core.PoiInfo;
import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;

import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PoiAddrAdapter extends ClickableRecyclerAdapter<PoiInfo> {
    /**
     * 各位置的地址是否在配送范围内
     */
    Map<Integer, Boolean> validityByPosition = new HashMap<>();

    /**
     * 地址检查
     */
    DeliveryRangeChecker rangeChecker = new DeliveryRangeChecker();

    /**
     * 有效颜色
     */
    int validColor;
    /**
     * 无效色
     */
    int invalidColor;

    /**
     * 选择位置
     */
    int selectedPosition = -1;

    /**
     * 选择回调
     */
    OnPoiSelectListener listener;

    public PoiAddrAdapter(Context context) {
        super(context);
        validColor = ContextCompat.getColor(mContext, R.color.color_valid);
        invalidColor = ContextCompat.getColor(mContext, R.color.color_valid_no);
        validityByPosition.clear();

        setItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int itemPosition, Object t) {
                selectPosition(itemPosition, (PoiInfo) t);
            }

            // notifyDataSetChanged rebinds every row, which moves the check mark off the previous
            // selection. The listener is called afterwards, and only if one is set.
            public void selectPosition(int position, PoiInfo info) {
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    listener.onPoiSelected(position, info);
                }
            }
        });
    }

    @Override
    public void setItems(Collection<PoiInfo> items) {
        validityByPosition.clear();
        // Positions refer to the old list, so the selection and the cached validity are reset
        // before the new items go to the base class.
        selectedPosition = -1;
        super.setItems(items);
    }

    public void setRangeList(List<AddressItem> rangeList) {
        rangeChecker.setAreas(rangeList);
        validityByPosition.clear();
        selectedPosition = -1;
        // Every row must be rebound, because each row's colour comes from the area list checked
        // during binding.
        notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_poiresult;
    }

    @Override
    public void onBindItem(SparseViewHolder holder, int itemPosition) {
        PoiInfo info = getItems().get(itemPosition);
        ((TextView) holder.findView(R.id.txt_name)).setText(info.name);
        ((TextView) holder.findView(R.id.txt_addr)).setText(info.address);
        ((ImageView) holder.findView(R.id.img_select)).setVisibility(selectedPosition == itemPosition ? View.VISIBLE : View.INVISIBLE);

        // 检查有效性
        boolean isValid = rangeChecker.isInRange(info.location);
        // Validity is computed again on every bind rather than read from the map, so it follows
        // the current areas. A place with no location is shown as invalid, because isInRange
        // returns false for null.
        validityByPosition.put(itemPosition, isValid);
        holder.rootView.setBackgroundColor(isValid ? validColor : invalidColor);
    }

    public void setOnPoiSelectListener(PoiAddrAdapter.OnPoiSelectListener listener) {
        this.listener = listener;
    }

    public interface OnPoiSelectListener {
        void onPoiSelected(int itemPosition, PoiInfo info);
    }

}
