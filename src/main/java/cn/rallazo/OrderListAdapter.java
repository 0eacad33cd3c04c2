/*
 * Shows a list of orders, each row holding a nested list of that order's goods. OrderActionHelper
 * draws the action buttons and starts order actions; it reports results back through the
 * OrderChangeListener callbacks here, which change the order's state or pay status in the list and
 * refresh every row. The nested OrderGoodsAdapter keeps only the order's position and id and reads
 * the order's state and pay type from this adapter's list when it binds, so that position must
 * still point at the same order. Orders with pay type 8 show point totals instead of money.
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
import cn.norrilor.cart.GoodsSpecHelper;
import cn.norrilor.goods.ActivityGoodsDetail;
import cn.norrilor.order.ActivityBarterAdd;
import cn.norrilor.order.ActivityOrderProcess;
import cn.norrilor.order.OrderActionHelper;
import cn.norrilor.order.OrderChangeListener;
import cn.yzgx.R;

import com.app.MyApplication;
import com.bumptech.glide.Glide;
import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;
import com.belrovel.decoration.DividerDecoration;

import java.util.List;

public class OrderListAdapter extends ClickableRecyclerAdapter<BeanOrder> implements OrderChangeListener {
    private OrderActionHelper orderPresenter;
    /**
     * Read once from resources; goods rows use it for money prices, while order totals use a
     * literal ¥.
     */
    String currencySymbol;

    public OrderListAdapter(Context context) {
        super(context);
        currencySymbol = context.getResources().getString(R.string.rmb);

        // Registering this adapter as listener routes results of actions started from the row
        // buttons back to the callbacks below.
        orderPresenter = new OrderActionHelper(mContext, false);
        orderPresenter.setOrderListener(this);
        // Tapping an order row opens its detail through the helper, passing the row position and
        // order id.
        setItemClickListener((position, order) ->
        {
            openOrderDetail(position, order);
        });
    }

    private void openOrderDetail(int position, BeanOrder order) {
        orderPresenter.viewOrderDetail(position, order.getId());
    }

    @Override
    public void onOrderUpdated(int position, String orderId, long offset) {

    }

    @Override
    public void onOrderCanceled(int position, String orderId) {
        // Each callback indexes getItems() by the position the helper reports, then rebinds every
        // row, which also rebuilds every nested goods list.
        getItems().get(position).setState(5);
        notifyDataSetChanged();
    }

    @Override
    public void onOrderDeleted(int position, String orderId) {
        // The full refresh rebinds all rows, so positions stored as tags and in nested adapters
        // follow the shortened list.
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

    @Override
    public void onOrderPaid(int position, String orderId, int payType) {
        // Both fields are set because the status text is built from state and pay status together.
        getItems().get(position).setState(1);
        getItems().get(position).setPay_status(1);
        notifyDataSetChanged();
    }

    @Override
    public void onOrderRefunded(int position, String orderId) {

    }

    @Override
    public void onBindItemPayloads(SparseViewHolder holder, int position, List<Object> payloads) {
        super.onBindItemPayloads(holder, position, payloads);
        // Payload updates get no partial path: the whole row is bound again.
        onBindItem(holder, position);
    }

    @Override
    public void onBindItem(SparseViewHolder holder, int position) {

        TextView storeNameView = (TextView) holder.findView(R.id.txt_store_name);
        TextView orderNoView = (TextView) holder.findView(R.id.txt_order_no);
        TextView statusView = (TextView) holder.findView(R.id.txt_order_stauts);
        ImageView arrowView = (ImageView) holder.findView(R.id.imageView4);
        RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.recyclerView);
        TextView countView = (TextView) holder.findView(R.id.txt_goods_count);
        TextView moneyView = (TextView) holder.findView(R.id.txt_goods_money);
        LinearLayout action_bt_layout = (LinearLayout) holder.findView(R.id.layout);
        // Reset on each bind because a recycled row may have been hidden by an earlier order.
        action_bt_layout.setVisibility(View.VISIBLE);
        BeanOrder model = getItems().get(position);
        // The store-name view shows the order number and the order-number view is cleared.
        storeNameView.setText(model.getOrder_no());
        orderNoView.setText("");

        statusView.setText(orderPresenter.getStateText(model.getState(), model.getPay_status()));
        // For example, num 3 gives "共计3件商品\t总计：", followed by the amount in the money view.
        countView.setText("共计" + model.getNum() + "件商品\t总计：");
        // pay type 8 means the order is paid with points
        boolean isIntegralOrder = model.getPay_type() == 8;
        if (isIntegralOrder) {
            // Point orders show total_credit through the integral format string; other orders show
            // ¥ and total_price.
            moneyView.setText(String.format(mContext.getString(R.string.integral), "" + model.getTotal_credit()));
        } else {
            moneyView.setText("¥" + model.getTotal_price());
        }
        // The row position is stored as the button layout's tag before addActionButtons runs on
        // it.
        action_bt_layout.setTag(position);
        // Trace: state 3, the value written on receipt, hides the buttons; state 1 on a point
        // order builds them and then hides them; every other case builds and shows them.
        if (model.getState() != 3) {
            orderPresenter.addActionButtons(action_bt_layout, model);
        } else {
            action_bt_layout.setVisibility(View.GONE);
        }
        if (model.getState() == 1 && isIntegralOrder) action_bt_layout.setVisibility(View.GONE);

        // A new goods adapter is created on every bind, holding the order's position and id.
        OrderGoodsAdapter adapter = new OrderGoodsAdapter(mContext, position, model.getId());
        adapter.setItems(model.getGoods());
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // A recycled inner list keeps its divider, so one is added only when none is present.
        if (recyclerView.getItemDecorationCount() == 0) recyclerView.addItemDecoration(new DividerDecoration(mContext));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Binds the goods of one order. Prices, the review and exchange controls, and the logistics
     * controls depend on the outer order's pay type and state and on each item's flags.
     */
    public class OrderGoodsAdapter extends ClickableRecyclerAdapter<BeanCartGoods> {
        private int orderPosition;
        private String id;

        public OrderGoodsAdapter(Context context, int orderPosition, String id) {
            super(context);
            this.orderPosition = orderPosition;
            this.id = id;
            setItemClickListener(new ItemClickListener<BeanCartGoods>() {
                @Override
                public void onItemClick(int position, BeanCartGoods beanCartGoods) {
                    handleItemClick(position, beanCartGoods);
                }
            });
        }

        public void handleItemClick(int position, BeanCartGoods beanCartGoods) {
            // Tapping any goods item opens the detail of the whole order, not of the item.
            orderPresenter.viewOrderDetail(orderPosition, getOrderId(orderPosition));
        }

        @Override
        public void onBindItem(SparseViewHolder holder, int position) {
            ImageView img = (ImageView) holder.findView(R.id.img_goods);
            TextView name = (TextView) holder.findView(R.id.txt_goodsname);
            TextView price = (TextView) holder.findView(R.id.txt_goodsprice);
            TextView num = (TextView) holder.findView(R.id.txt_goods_num);
            TextView paramsView = (TextView) holder.findView(R.id.txt_params);//规格
            TextView paramsTagView = (TextView) holder.findView(R.id.txt_params_tag);//规格标签
            TextView txt_review = (TextView) holder.findView(R.id.txt_review);//评论
            TextView exchangeTv = (TextView) holder.findView(R.id.txt_barter);//换货
            TextView lookTv = (TextView) holder.findView(R.id.txt_look);//查看物流信息

            BeanCartGoods model = getItems().get(position);
            name.setText("" + model.getGoodsname());
            // Point orders show credit times count rounded to cents, so a credit of 2.5 with 3
            // items gives roundToCents(7.5); others show the currency symbol and the rounded sale
            // price times count.
            if (isIntegralOrder(orderPosition)) {
                price.setText(String.format(mContext.getString(R.string.integral), "" + GoodsSpecHelper.roundToCents(model.getCredit() * model.getGoodsCount())));
            } else {
                price.setText(currencySymbol + GoodsSpecHelper.roundToCents(GoodsSpecHelper.roundedSalePrice(model) * model.getGoodsCount()));
            }
            int state = getOrderAt(orderPosition).getState();
            // Review and exchange controls are set only for orders in state 3, the value written
            // on receipt.
            if (state == 3) {
                int is_comment = model.getIs_comment();
                // The review link is hidden once is_comment is 1.
                txt_review.setVisibility(is_comment == 1 ? View.GONE : View.VISIBLE);
                int is_barter = model.getIs_barter();
                if (is_barter == 2 || is_barter == 1) {//1是可以换货。0是不可以
                    exchangeTv.setVisibility(View.VISIBLE);
                    // A value of 1 shows an enabled red barter button; 2 shows a disabled gray one
                    // with the completed text.
                    exchangeTv.setText(mContext.getString(is_barter == 1 ? R.string.barterTxt : R.string.barterOkTxt));
                    exchangeTv.setBackgroundResource(is_barter == 1 ? R.drawable.rectangel_red : R.drawable.rectangel_gray);
                    exchangeTv.setEnabled(is_barter == 1);
                } else {
                    exchangeTv.setVisibility(View.GONE);
                }
                exchangeTv.setOnClickListener(view -> onBarterClick(model, view));
            }
            lookTv.setOnClickListener(this::onProcessClick);
            if (!TextUtils.isEmpty(model.getSpecifications())) {
                paramsView.setText("" + model.getSpecifications());
                paramsTagView.setVisibility(View.VISIBLE);
            } else {
                paramsTagView.setVisibility(View.GONE);
            }

            // A non-empty courier code shows the code row, its text field and the logistics
            // button; an empty one hides the row and the button.
            String code = model.getCourier();
            ((LinearLayout) holder.findView(R.id.code_ll)).setVisibility(TextUtils.isEmpty(code) ? View.GONE : View.VISIBLE);
            lookTv.setVisibility(TextUtils.isEmpty(code) ? View.GONE : View.VISIBLE);
            ((EditText) holder.findView(R.id.code_et)).setText(code);

            num.setText(model.getGoodsCount() + "件");
            Glide.with(img).load(model.getCover()).apply(MyApplication.getImageOptions()).into(img);
            // The goods detail screen receives this item's id under KEY_id.
            String gid = model.getId();
            img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ActivityGoodsDetail.class);
                    intent.putExtra("KEY_id", gid);
                    mContext.startActivity(intent);
                }
            });
            txt_review.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the order and item positions, the order number and the goods id to
                    // the review screen.
                    OrderActionHelper.startReviewSend(mContext, orderPosition, position, getOrderAt(orderPosition).getOrder_no(), model.getGoodsid() + "");
                }
            });
        }

        private void onBarterClick(BeanCartGoods model, View view) {
            Intent intent = new Intent(mContext, ActivityBarterAdd.class);
            // Both barter and logistics screens receive the order id stored at construction, not
            // an item id.
            intent.putExtra("KEY_id", this.id);
            intent.putExtra("KEY_cid", model.getCid());
            mContext.startActivity(intent);
        }

        private void onProcessClick(View v) {
            Intent intent = new Intent(mContext, ActivityOrderProcess.class);
            intent.putExtra("KEY_id", this.id);
            mContext.startActivity(intent);
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_item_shoping_ok;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.layout_item_order;
    }

    private String getOrderId(int position) {
        BeanOrder model = getItems().get(position);
        return model.getId();
    }

    private boolean isIntegralOrder(int position) {
        BeanOrder model = getItems().get(position);
        return model.getPay_type() == 8;
    }

    private BeanOrder getOrderAt(int position) {
        return getItems().get(position);
    }

    /**
     * Overridden to return fixed values: status code 0, and null text and tip for every position.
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


}
