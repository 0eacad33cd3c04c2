/*
 * Shows payment methods as a single-choice list keyed by item id, and adds live figures to two of
 * them: id 6 gets the balance and id 8 the points. Both are redrawn when their setters are called.
 * When selectable, a row tap stores the id, calls the outer listener and redraws.
 */
package cn.norrilor.order.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.landerix.BeanPayType;
import cn.yzgx.R;

import com.app.MyApplication;
import com.bumptech.glide.Glide;
import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;

public class PayTypeAdapter extends ClickableRecyclerAdapter<BeanPayType> {

    private int selectedId;
    private boolean selectable = true;
    /**
     * Shown beside the method with id 6. It is a double, so 20 prints as 20.0.
     */
    private double balance;//余额支付
    private String points;

    public PayTypeAdapter(Context context) {
        super(context);
        setItemClickListener(new ItemClickListener<BeanPayType>() {
            @Override
            public void onItemClick(int pos, BeanPayType data) {
                handleCheck(pos, data);
            }
        });
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
        // Turning selection on or off also resets the chosen id to 0.
        updateState(selectable, 0);
    }

    public void setSelectedId(int selectedId) {
        this.selectedId = selectedId;
        updateState(selectable, selectedId);
    }

    public void updateState(boolean selectable, int selectId) {
        this.selectable = selectable;
        this.selectedId = selectId;
        notifyDataSetChanged();
    }

    public void setBalance(double balance) {
        this.balance = balance;
        this.notifyDataSetChanged();
    }

    public void setPoints(String points) {
        this.points = points;
        this.notifyDataSetChanged();
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_pay;
    }

    @Override
    public void onBindItem(SparseViewHolder holder, int position) {
        ImageView payIcon = holder.findView(R.id.img_logo_pay);
        ImageView box = holder.findView(R.id.box_check);
        TextView txtName = holder.findView(R.id.txt_tag);
        payIcon.setVisibility(View.VISIBLE);
        final BeanPayType item = getItems().get(position);
        Glide.with(payIcon).load("" + item.getPic()).apply(MyApplication.getGlideRequestOptions()).into(payIcon);
        txtName.setText(item.getC_name());
        // For example, the method with id 6 and a balance of 20 reads as its name followed by
        // "(余额：20.0)".
        if (item.getId() == 6) {
            txtName.setText(item.getC_name() + "(余额：" + balance + ")");
        } else if (item.getId() == 8) {
            txtName.setText(item.getC_name() + "(积分：" + points + ")");
        }
        box.setSelected(selectedId == item.getId());
    }


    /**
     * Only when selectable, the id is stored before the listener runs, so the listener sees the
     * current choice.
     */
    private void handleCheck(int pos, BeanPayType item) {
        if (selectable) {
            selectedId = getItems().get(pos).getId();
            if (listener != null) {
                listener.onPayCheckListener(pos, item);
            }
            notifyDataSetChanged();
        }
    }

    /**
     * 选择支付方式
     */
    public interface OnPayCheckListener {

        void onPayCheckListener(int pos, BeanPayType item);
    }


    PayTypeAdapter.OnPayCheckListener listener;

    /**
     * This overload takes the payment listener. The constructor's call to the base setter
     * registers the internal click handler instead.
     */
    public void setItemClickListener(PayTypeAdapter.OnPayCheckListener mListener) {
        this.listener = mListener;
    }
}
