/*
 * Binds a list of reasons where at most one can be chosen. The row shows the reason text and shows
 * a check icon only when the item is marked. Tapping a row flips that item, clears every other
 * item and rebinds all rows, so tapping the chosen row again leaves nothing chosen.
 */
package cn.rallazo;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.landerix.BeanBarterCause;
import cn.yzgx.R;

import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;

import java.util.List;

public class BarterCauseAdapter extends ClickableRecyclerAdapter<BeanBarterCause> {

    public BarterCauseAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItem(SparseViewHolder holder, final int position) {
        final List<BeanBarterCause> causes = getItems();
        final BeanBarterCause bean_cause = causes.get(position);
        RelativeLayout cause_ll = holder.findView(R.id.cause_ll);
        TextView cause_tv = holder.findView(R.id.cause_tv);
        ImageView cause_iv = holder.findView(R.id.cause_iv);
        // GONE rather than INVISIBLE, so unchosen rows reserve no space for the icon.
        cause_iv.setVisibility(bean_cause.isCheck() ? View.VISIBLE : View.GONE);
        cause_tv.setText(bean_cause.getReason());
        cause_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example with three rows and row 1 chosen: tapping row 1 sets all three to false;
                // tapping row 2 sets row 2 to true and row 1 to false.
                for (int i = 0; i < causes.size(); i++) {
                    if (i == position) {
                        causes.get(i).setCheck(!causes.get(i).isCheck());
                    } else {
                        causes.get(i).setCheck(false);
                    }
                }
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_barter_cause_list;
    }
}
