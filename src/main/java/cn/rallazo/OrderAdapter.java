/*
 * Binds an order list. Each row shows the order number, a state text from OrderActionHelper, the
 * goods count, and a nested list of the order's goods drawn by the inner OrderGoodsAdapter. The
 * adapter registers itself as the helper's OrderChangeListener, and each callback rewrites the
 * row's state code or removes the row, then rebinds. Tapping an order row or any of its goods
 * opens the order detail through the helper with the row's position. Tapping a goods image opens
 * that goods detail, and tapping the review link starts a review.
 */
package cn.rallazo;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.landerix.BeanCartGoods;
import cn.landerix.BeanOrder;
import cn.norrilor.goods.ActivityGoodsDetail;
import cn.norrilor.order.OrderActionHelper;
import cn.norrilor.order.OrderChangeListener;
import cn.yzgx.R;

import com.app.MyApplication;
import com.bumptech.glide.Glide;
import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;
import com.belrovel.decoration.DividerDecoration;

import java.util.List;

public class OrderAdapter extends ClickableRecyclerAdapter<BeanOrder> implements OrderChangeListener {

    String currencyUnit;
    private OrderActionHelper orderPresenter;

    public OrderAdapter(Context context) {
        super(context);
        // Read once from resources when the adapter is built.
        currencyUnit = context.getResources().getString(R.string.rmb);
        // The helper sends order changes back to this adapter through the callbacks below.
        orderPresenter = new OrderActionHelper(mContext, false);
        orderPresenter.setOrderListener(this);

        setItemClickListener((position, data) -> {
            openOrderDetail(position, data);
        });
    }

    private void openOrderDetail(int position, BeanOrder order) {
        // The change callbacks index getItems() by the position they receive, so the position
        // passed here must still match the row.
        orderPresenter.startOrderDetail(position, order.getId(), true);
    }

    /**
     * The status queries return fixed values: 0, null and null.
     */
    @Override
    public int getStatusCode(int position) {
        return 0;
    }

    @Override
    public String getStatusText(int position) {
        return null;
    }

    @Override
    public String getStatusTip(int position) {
        return null;
    }

    @Override
    public void onOrderCanceled(int position, String orderId) {
        // State codes written here are 5 for canceled, 4 for shared, 3 for received and 1 for
        // paid. The row's text for each code comes from getStateText at the next bind.
        getItems().get(position).setState(5);
        notifyDataSetChanged();
    }

    @Override
    public void onOrderDeleted(int position, String orderId) {
        // A removal shifts later rows, and the nested goods adapters keep the order position they
        // were built with. The full rebind rebuilds them with the new positions.
        remove(position);
        notifyDataSetChanged();
    }

    @Override
    public void onOrderShared(int position, String orderId) {
        getItems().get(position).setState(4);
        notifyDataSetChanged();
    }

    @Override
    public void onOrderReceived(int position, String orderId) {
        getItems().get(position).setState(3);
        notifyDataSetChanged();
    }

    /**
     * Update and refund leave the list unchanged.
     */
    @Override
    public void onOrderUpdated(int position, String orderId, long rmb) {

    }

    @Override
    public void onOrderPaid(int position, String orderId, int payType) {
        getItems().get(position).setState(1);// 已付款
        getItems().get(position).setPay_status(1);
        notifyDataSetChanged();
    }

    @Override
    public void onOrderRefunded(int position, String id) {

    }


    @Override
    public void onBindItemPayloads(SparseViewHolder holder, int position, List<Object> payloads) {
        // Any payload leads to a full bind after the base class has handled it.
        super.onBindItemPayloads(holder, position, payloads);
        onBindItem(holder, position);
    }

    @Override
    public void onBindItem(SparseViewHolder holder, int position) {
        TextView txt_store_name = holder.findView(R.id.txt_store_name);
        TextView txt_order_no = holder.findView(R.id.txt_order_no);
        TextView txt_order_stauts = holder.findView(R.id.txt_order_stauts);
        RecyclerView recyclerView = holder.findView(R.id.recyclerView);
        TextView txt_goods_count = holder.findView(R.id.txt_goods_count);

        BeanOrder order = getItems().get(position);

        // The view named for the store shows the order number, and the order-number view is
        // cleared.
        txt_store_name.setText(order.getOrder_no());
        txt_order_no.setText("");
        txt_order_stauts.setText(orderPresenter.getStateText(order.getState(), order.getPay_status()));
        // The goods total sits between fixed text and ends with a tab.
        txt_goods_count.setText("共计" + order.getNumtotal() + "件商品\t");


        // The nested adapter gets this order's position as it is at bind time.
        OrderGoodsAdapter goodsAdapter = new OrderGoodsAdapter(mContext, position);
        goodsAdapter.setItems(order.getGoods());

        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A recycled RecyclerView keeps its decorations, so the divider is added only once; adding
        // it on every bind would stack dividers.
        if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(new DividerDecoration(mContext));
        recyclerView.setAdapter(goodsAdapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_order;
    }

    private String getOrderId(int position) {
        return getItems().get(position).getId();
    }

    private BeanOrder getOrder(int position) {
        return getItems().get(position);
    }

    public class OrderGoodsAdapter extends ClickableRecyclerAdapter<BeanCartGoods> {

        /**
         * Used to look up the parent order through the outer adapter's list.
         */
        private int orderPosition;

        public OrderGoodsAdapter(Context context, int orderPosition) {
            super(context);
            this.orderPosition = orderPosition;

            setItemClickListener((position, data) -> {
                onGoodsClick(position, data);
            });
        }

        private void onGoodsClick(int position, BeanCartGoods data) {
            // The tapped goods item is ignored; any tap opens the parent order.
            orderPresenter.startOrderDetail(orderPosition, getOrderId(orderPosition), true);
        }

        @Override
        public void onBindItem(SparseViewHolder holder, int position) {
            ImageView img_goods = holder.findView(R.id.img_goods);
            TextView txt_goodsname = holder.findView(R.id.txt_goodsname);
            TextView txt_goods_num = holder.findView(R.id.txt_goods_num);
            TextView txt_params = holder.findView(R.id.txt_params);
            TextView txt_params_tag = holder.findView(R.id.txt_params_tag);
            TextView txt_review = holder.findView(R.id.txt_review);
            LinearLayout btnLL = holder.findView(R.id.btnLL);
            // The button row is always hidden here.
            btnLL.setVisibility(View.GONE);
            BeanCartGoods goodsBean = getItems().get(position);

            txt_goodsname.setText(goodsBean.getGoodsname() + "");
            // txt_params is written only when a specification is present, and its tag is shown or
            // hidden to match.
            if (!TextUtils.isEmpty(goodsBean.getSpecifications())) {
                txt_params.setText(goodsBean.getSpecifications() + "");
                txt_params_tag.setVisibility(View.VISIBLE);
            } else {
                txt_params_tag.setVisibility(View.GONE);
            }
            txt_goods_num.setText(goodsBean.getGoodsCount() + "件");

            String courierStr = goodsBean.getCourier();
            LinearLayout code_ll = holder.findView(R.id.code_ll);
            // The courier row shows only for a non-empty courier string.
            code_ll.setVisibility(TextUtils.isEmpty(courierStr) ? View.GONE : View.VISIBLE);
            EditText code_et = holder.findView(R.id.code_et);
            code_et.setText(courierStr);

            Glide.with(img_goods).load(goodsBean.getCover()).apply(MyApplication.getGlideRequestOptions()).into(img_goods);

            // Goods detail is opened with getId(), while the review uses getGoodsid().
            String goodsid = goodsBean.getId();
            img_goods.setOnClickListener(v -> {
                openGoodsDetail(goodsid, v);
            });

            txt_review.setOnClickListener(v -> {
                onReviewClick(position, goodsBean, v);
            });
        }

        private void openGoodsDetail(String goodsid, View v) {
            Intent intent = new Intent(mContext, ActivityGoodsDetail.class);
            // The detail screen receives the id under the key "KEY_id".
            intent.putExtra("KEY_id", goodsid);
            mContext.startActivity(intent);
        }

        private void onReviewClick(int position, BeanCartGoods goodsBean, View v) {
            // The review gets the parent order's position, this goods row's position, the order
            // number, and the goods id as a string.
            OrderActionHelper.startReviewSend(mContext, orderPosition, position, getOrder(orderPosition).getOrder_no(), goodsBean.getGoodsid() + "");
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_item_shoping_ok;
        }
    }
}
