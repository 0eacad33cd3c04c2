/*
 * Lists barter orders. Each row shows the order number, a state label whose colour marks the
 * state, the item count, the total and the reason, and it hosts a nested list built by the inner
 * BarterGoodsAdapter. That inner adapter always gets one goods entry copied from the row's fields,
 * and its clicks open the barter detail, logistics progress or goods detail screens. The isTrader
 * flag on the outer adapter is read by the inner one when the detail screen is launched.
 */
package cn.norrilor.order.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.landerix.BeanBarterList;
import cn.landerix.BeanCartGoods;
import cn.norrilor.goods.ActivityGoodsDetail;
import cn.norrilor.order.ActivityBarterDetail;
import cn.norrilor.order.ActivityOrderProcess;
import cn.yzgx.R;

import com.app.MyApplication;
import com.bumptech.glide.Glide;
import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;
import com.belrovel.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class BarterListAdapter extends ClickableRecyclerAdapter<BeanBarterList> {

    /**
     * Sent to the detail screen as is_trader. The inner adapter reads it at click time, not at
     * bind time, so setTrader affects clicks made after the call.
     */
    private boolean isTrader;//判断卖家或买家

    public BarterListAdapter(Context context) {
        super(context);
    }

    public void setTrader(boolean trader) {
        isTrader = trader;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_barter_list;
    }

    @Override
    public void onBindItem(SparseViewHolder holder, int position) {
        TextView txtOrderNum = holder.findView(R.id.txt_store_name);
        TextView txtState = holder.findView(R.id.txt_order_stauts);
        RecyclerView recyclerView = holder.findView(R.id.recyclerView);
        TextView txtGoodsCount = holder.findView(R.id.txt_goods_count);
        TextView txtMoneyCount = holder.findView(R.id.txt_goods_money);
        TextView txtReason = holder.findView(R.id.txt_reason);
        TextView txtReasonNum = holder.findView(R.id.txt_reason_num);
        final BeanBarterList item = getItems().get(position);

        txtOrderNum.setText(item.getOrder_no());
        String stateName = null;
        int primaryColor = ContextCompat.getColor(mContext, R.color.colorPrimary);
        int redColor = ContextCompat.getColor(mContext, R.color.red);
        // Red is the default colour, and only states 2 and 3 switch to the primary colour. The
        // chosen colour is applied to the state label and to both reason lines.
        int color = redColor;
        int state = item.getState();
        switch (state) {
            case 0:
                stateName = mContext.getString(R.string.barter_state0);
                break;
            case 1:
                stateName = mContext.getString(R.string.barter_state1);
                break;
            case 2:
                stateName = mContext.getString(R.string.barter_state2);
                color = primaryColor;
                break;
            case 3:
                stateName = mContext.getString(R.string.barter_state3);
                color = primaryColor;
                break;
            // Any state outside 0 to 3, negative ones included, shows the barter_state4 text in
            // red; for example, state 7 gives barter_state4.
            default:
                stateName = mContext.getString(R.string.barter_state4);
                break;

        }
        txtState.setText(stateName);
        txtState.setTextColor(color);
        txtReason.setTextColor(color);
        txtReasonNum.setTextColor(color);
        // For example, num 2 gives "共计2件商品\t总计：", shown next to the total price prefixed with ¥.
        txtGoodsCount.setText("共计" + item.getNum() + "件商品" + "\t" + "总计：");
        txtMoneyCount.setText("¥" + item.getTotal_price());

        txtReason.setText(String.format(mContext.getString(R.string.barter_cause_detail), item.getReason_name()));
        txtReasonNum.setText(String.format(mContext.getString(R.string.barter_cause_num), item.getRefund_num()));
        // A new inner adapter is made on every bind, keyed by this row's order number so that its
        // clicks open screens for this row's order.
        BarterGoodsAdapter adapter = new BarterGoodsAdapter(mContext, item.getOrder_no());

        // The barter record is copied into one cart-goods entry, with the order's total price set
        // as its price, so the nested list always holds exactly one row.
        BeanCartGoods bGoods = new BeanCartGoods();
        bGoods.setCourier(item.getCourier());
        bGoods.setNum(item.getNum());
        bGoods.setSpecifications(item.getSpecifications());
        bGoods.setGoodsname(item.getGoodsname());
        bGoods.setId(item.getGoodsid());
        bGoods.setCover(item.getCover());
        bGoods.setPrice(item.getTotal_price());

        List<BeanCartGoods> list = new ArrayList<>();
        list.add(bGoods);

        adapter.setItems(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Recycled rows keep their item decorations, so a divider is added only when none is
        // present. Without this check, every rebind would add another divider.
        if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(new DividerDecoration(mContext));
        recyclerView.setAdapter(adapter);


    }


    /**
     * Renders the goods inside one barter order row. It keeps that order's number so that each
     * click handler can pass it to the screen it opens.
     */
    public class BarterGoodsAdapter extends ClickableRecyclerAdapter<BeanCartGoods> {

        private String orderNo;

        public BarterGoodsAdapter(Context context, String orderNo) {
            super(context);
            this.orderNo=orderNo;
            // A tap anywhere on a goods row opens the barter detail for the whole order.
            setItemClickListener((pos, data) -> {
                startBarterDetail(context, orderNo, pos, data);
            });
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_item_shoping_ok;
        }


        /**
         * The intent carries the order number and the outer adapter's isTrader flag.
         */
        private void startBarterDetail(Context context, String orderNo, int position, BeanCartGoods orderInfo) {
            Intent intent = new Intent(context, ActivityBarterDetail.class);
            intent.putExtra("order_no", orderNo);
            intent.putExtra("is_trader", isTrader);
            context.startActivity(intent);
        }

        @Override
        public void onBindItem(SparseViewHolder holder, int position) {
            ImageView imgGoods = holder.findView(R.id.img_goods);
            TextView txtGoodsName = holder.findView(R.id.txt_goodsname);
            TextView txtGoodsPrice = holder.findView(R.id.txt_goodsprice);
            TextView txtGoodsNum = holder.findView(R.id.txt_goods_num);
            TextView txtParams = holder.findView(R.id.txt_params);
            TextView txtParamsTag = holder.findView(R.id.txt_params_tag);
            TextView txtLook = holder.findView(R.id.txt_look);

            BeanCartGoods item = getItems().get(position);
            txtGoodsName.setText("" + item.getGoodsname());
            txtGoodsPrice.setText("¥" + item.getPrice());
            // The specification tag label is shown only when the specification is non-empty.
            if (!TextUtils.isEmpty(item.getSpecifications())) {
                txtParams.setText("" + item.getSpecifications());
                txtParamsTag.setVisibility(View.VISIBLE);
            } else {
                txtParamsTag.setVisibility(View.GONE);
            }

            // With a non-empty courier value, both the code row and the look button appear. The
            // code field is disabled, so it only displays the value.
            String courier = item.getCourier();
            LinearLayout ll = holder.findView(R.id.code_ll);
            ll.setVisibility(!TextUtils.isEmpty(courier) ? View.VISIBLE : View.GONE);
            txtLook.setVisibility(!TextUtils.isEmpty(courier) ? View.VISIBLE : View.GONE);
            EditText et = holder.findView(R.id.code_et);
            et.setText(courier);
            et.setEnabled(false);

            txtGoodsNum.setText(item.getGoodsCount() + "件");
            // Passing the view to Glide ties the load to that view and replaces any earlier
            // request on a recycled row; the app-wide request options apply.
            Glide.with(imgGoods).load(item.getCover()).apply(MyApplication.getGlideRequestOptions()).into(imgGoods);
            final String id = item.getId();

            // The look button opens logistics progress for the whole order, passing the order
            // number under KEY_id.
            txtLook.setOnClickListener((View v) -> {
                openOrderProcess(v);
            });
            // Tapping the image opens goods detail, also under KEY_id, but with the goods id
            // captured at bind time.
            imgGoods.setOnClickListener((View v) -> {
                openGoodsDetail(id, v);
            });

        }

        /**
         * 物流进度查询，进入查看页面
         */
        private void openOrderProcess(View v) {
            Intent intent = new Intent(mContext, ActivityOrderProcess.class);
            intent.putExtra("KEY_id", orderNo);
            mContext.startActivity(intent);
        }

        /**
         * 跳转至商品详情
         */
        private void openGoodsDetail(String goods_id, View v) {
            Intent intent = new Intent(mContext, ActivityGoodsDetail.class);
            intent.putExtra("KEY_id", goods_id);
            mContext.startActivity(intent);
        }
    }
}
