/*
 * Shows one order fetched by id and lets a buyer reorder its goods or a trader mark it shipped.
 * handleIntent reads the order id, list position and trader flag. onAfterCreate wires the goods
 * adapter and pull-to-refresh, and its autoRefresh triggers loadOrderDetail, which keeps the first
 * returned order in the order field and redraws every section from it. The buy button goes through
 * onViewClicked to submitShipment or buyAgain, and both read the loaded order. Actions run by
 * OrderActionHelper report back through the OrderChangeListener callbacks, which mostly reload,
 * while result code 21 is what this screen hands back when an order was shipped or deleted.
 */
package cn.norrilor.order;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.rallazo.CartGoodsAdapter;
import cn.landerix.BeanCartGoods;
import cn.landerix.BeanOrder;
import cn.norrilor.ActivityMain;
import cn.prirarel.order.GoodsTracking;
import cn.yzgx.R;

import com.shop.dao.CartStore;
import com.net.beanbase.Bean;
import com.net.beanbase.ListBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.net.okhttp.request.RequestBuilder;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.belrovel.base.BaseRefreshActivity;
import com.tools.DateTimeUtils;
import com.tools.ToastUtil;

import java.util.List;

public class ActivityOrderDetail extends BaseRefreshActivity implements OrderChangeListener {
    /**
     * View fields stay package-private so the binding class in this package can assign and clear
     * them directly.
     */
    GoodsTracking orderTracking;
    TextView txtOrderStatus;
    TextView txtOrderNo;
    TextView txtOrderTime;
    TextView txtBuy;
    LinearLayout layoutOrderAction;
    TextView txtOrderMoney;
    TextView txtOrderAddr;
    TextView txtOrderPhone;
    TextView txtOrderUser;
    TextView txtOrderDistribution;
    TextView txtGoodsCount;
    RecyclerView recyclerviewGoods;
    TextView txtMoneyTotal;
    LinearLayout layoutFreight;
    TextView txtFreightMoney;
    LinearLayout layoutCoupon;
    TextView txtCouponMoney;
    TextView txtMoneyActually;

    private OrderActionHelper orderActionHelper;
    private CartGoodsAdapter goodsAdapter;
    /**
     * Last order loaded; null until the first successful response, and left unchanged when a later
     * response has no data.
     */
    BeanOrder order;
    private String orderId;
    /**
     * Index of this order in the screen that opened it, -1 when the extra is absent; passed to the
     * adapter and the action layout tag, and sent back on deletion.
     */
    private int position;
    /**
     * Pay type of the loaded order; 8 marks a points order, which switches every amount from
     * currency to credit display.
     */
    private int payType;

    /**
     * Read once in onAfterCreate and prefixed to every currency amount shown.
     */
    String currencySymbol;

    /**
     * Money sections that loadOrderDetail hides for a trader.
     */
    LinearLayout moneyLL;
    LinearLayout orderMoneyLL;

    /**
     * 商品总数显示格式
     */
    private String goodsCountFormat = "共计%1$d件商品";

    @Override
    public void handleIntent(Intent intent) {
        super.handleIntent(intent);
        // Without an intent there is no order id to load, so the screen closes before reading any
        // extra.
        if (intent == null) {
            back();
            return;
        }
        orderId = intent.getStringExtra("orderId");
        position = intent.getIntExtra("position", -1);
        // The trader flag is read from the activity's own intent, not from the intent argument.
        isTrader = this.getIntent().getBooleanExtra("KEY_is_trader", false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_order_detail;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        setBarTitle(getString(R.string.orderDetail));
        currencySymbol = getResources().getString(R.string.rmb);
        // The activity registers itself as listener, so each action the helper runs ends in one of
        // the callbacks at the bottom of this class.
        orderActionHelper = new OrderActionHelper(this, true);
        orderActionHelper.setOrderListener(this);

        goodsAdapter = new CartGoodsAdapter(this);
        // The adapter gets the list position before any items arrive, so rows built later already
        // carry it.
        goodsAdapter.setOrderPosition(position);
        recyclerviewGoods.setLayoutManager(new LinearLayoutManager(this));
        recyclerviewGoods.setAdapter(goodsAdapter);

        // A single order never pages, so only pull-to-refresh is enabled; autoRefresh then starts
        // the first load through onRefresh.
        refreshLayout.setEnablePureScrollMode(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(this::onRefresh);
        refreshLayout.autoRefresh();
    }

    /**
     * The layout argument is unused; every refresh simply reloads the whole order.
     */
    private void onRefresh(RefreshLayout refreshLayout) {
        loadOrderDetail();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 21 is the same result code this screen sets after shipping or deleting, so a launched
        // screen returning it causes a reload.
        if (resultCode == 21) refreshLayout.autoRefresh();
    }

    /**
     * A trader ships at once, and so does a buyer with an empty cart. Otherwise the buyer must
     * confirm first, because buying again clears the cart before adding this order's goods.
     */
    public void onViewClicked() {
        if (isTrader || CartStore.cartTotalCount == 0) {
            if (isTrader) {
                submitShipment();
            } else {
                buyAgain();
            }
        } else {// 有购物车的商品
            new AlertDialog.Builder(this)
                    .setTitle(R.string.tips)
                    .setMessage(R.string.buy_again_will_clear_shopping_car)
                    .setNegativeButton(getString(R.string.cancel), (dialog, which) -> onCancelBuyAgain(dialog, which))
                    .setPositiveButton(getString(R.string.ok), (dialog, which) -> onConfirmBuyAgain(dialog, which))
                    .create().show();
        }
    }

    private static void onCancelBuyAgain(DialogInterface dialog, int which) {
        dialog.cancel();
    }

    private void onConfirmBuyAgain(DialogInterface dialog, int which) {
        // The cart is emptied first so that, after buyAgain, it holds only this order's goods.
        CartStore.instance.clearCart();
        buyAgain();
    }

    private boolean isTrader;//查看商户的信息

    private void submitShipment() {
        List<BeanCartGoods> goods = goodsAdapter.getItems();
        // With no goods lines there is nothing to ship, so no request is sent.
        if (goods == null || goods.size() == 0) return;
        RequestBuilder requestBuilder = HttpClient2.getInstance().url("Reservation/sellerOrders_edit");
        // Each line's courier code is sent in adapter order; with codes A and B the params are
        // courier[0]=A and courier[1]=B. If any code is empty a toast shows and the whole request
        // is dropped, so no partial shipment is sent.
        for (int i = 0; i < goods.size(); i++) {
            String code = goods.get(i).getCourier();
            if (TextUtils.isEmpty(code)) {
                ToastUtil.show(getString(R.string.please_input_logistics_code));
                return;
            }
            requestBuilder.addParam("courier[" + i + "]", code);
        }
        // STATE_SHIPPED is the state that loadOrderDetail maps to tracking step 2.
        requestBuilder.addParam("state", OrderState.STATE_SHIPPED);
        requestBuilder.addParam("id", order.getId());
        requestBuilder.build().execute(new BeanCallback() {
            @Override
            public void onResponse(Object o, int code) {
                showBeanInfo((Bean) o, code);
            }

            @Override
            public void showBeanInfo(Bean bean, int code) {
                super.showBeanInfo(bean, code);
                if (bean == null) return;
                // Status 1 is success: the reload redraws the order in its new state, and result
                // 21 tells the opener the order changed.
                if (bean.getStatus() == 1) {
                    ToastUtil.show(getString(R.string.ship_success));
                    refreshLayout.autoRefresh();
                    setResult(21);
                } else
                    ToastUtil.show(bean.getInfo());
            }
        });
    }

    private void buyAgain() {
        // Does nothing until an order has been loaded.
        if (order != null) {
            for (BeanCartGoods good : order.getGoods()) {
                // Each line is added with its own ordered count, so quantities match the original
                // order.
                CartStore.instance.addToCart(this, good, good.getGoodsCount());
            }
            Intent intent = new Intent(this, ActivityMain.class);
            // CLEAR_TOP brings back an existing main screen instead of stacking a new one, and
            // KEY_position 2 is passed along for it to select.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("KEY_position", 2);
            startActivity(intent);
        }
    }
    private void loadOrderDetail() {
        HttpClient2.getInstance()
                .url("app/order_details")
                .addParam("id", orderId)
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void showBeanInfo(Bean bean, int code) {
                        // Both response paths are cast to a list of orders and handled by the
                        // typed overload below.
                        showBeanInfo((ListBean<BeanOrder>) bean, code);
                    }

                    @Override
                    public void onResponse(Object o, int code) {
                        showBeanInfo((ListBean<BeanOrder>) o, code);
                    }

                    public void showBeanInfo(ListBean<BeanOrder> bean, int code) {
                        super.showBeanInfo(bean, code);
                        // Missing or empty data returns early, leaving the previous order and
                        // views as they were.
                        if (bean == null || bean.getData() == null || bean.getData().size() == 0)
                            return;
                        order = bean.getData().get(0);
                        // Maps order state to the tracker step: unpaid or paid gives 1, shipped 2,
                        // completed 3, and any other state stays 0.
                        int step = 0;
                        switch (order.getState()) {
                            case OrderState.STATE_UNPAID:
                            case OrderState.STATE_PAID:
                                step = 1;
                                break;
                            case OrderState.STATE_SHIPPED:
                                step = 2;
                                break;
                            case OrderState.STATE_COMPLETED:
                                step = 3;
                                break;
                        }
                        orderTracking.setProgress(step);
                        payType = order.getPay_type();
                        // 8、积分兑换
                        boolean isIntegralType = (payType == 8);
                        // Action buttons are hidden for points orders on step 1 and always for
                        // traders; a completed order offers the refund here.
                        layoutOrderAction.setTag(position);
                        // Buttons are added first and may be hidden just below, so these
                        // visibility overrides must follow this call.
                        orderActionHelper.addActionButtons(layoutOrderAction, order);
                        if (step == 1 && isIntegralType) {
                            //这个是积分类型的  这里的状态默认是代发货
                            layoutOrderAction.setVisibility(View.GONE);
                        }
                        if (isTrader) {
                            layoutOrderAction.setVisibility(View.GONE);
                            moneyLL.setVisibility(View.GONE);
                            orderMoneyLL.setVisibility(View.GONE);
                            goodsAdapter.setHideButtons(isTrader);
                            // Only at step 1 can a trader ship, so only then is the button
                            // relabelled and the goods list made editable; any later step hides
                            // the button.
                            if (step == 1) { //待发货, 还可以发货
                                txtBuy.setText(getString(R.string.ship));
                                txtBuy.setVisibility(View.VISIBLE);
                                goodsAdapter.setEditable(true);
                            } else {//其他状态都不能发货
                                txtBuy.setVisibility(View.GONE);
                                goodsAdapter.setEditable(false);
                            }
                        } else {
                            txtBuy.setVisibility(View.VISIBLE);
                        }
                        // Points orders use price mode 2 and all others mode 0.
                        goodsAdapter.setPriceMode(isIntegralType ? 2 : 0);
                        txtOrderStatus.setText(orderActionHelper.getStateText(order.getState(), order.getPay_status()));
                        txtOrderNo.setText(order.getOrder_no());
                        // Multiplying by 1000L keeps the product a long; 1,600,000,000 becomes
                        // 1,600,000,000,000, which would overflow an int.
                        txtOrderTime.setText(new DateTimeUtils(order.getAddtime() * 1000L).format());

                        if (isIntegralType) {
                            // A points order shows its total credit through the integral format
                            // string instead of a currency amount.
                            txtOrderMoney.setText(String.format(getString(R.string.integral), "" + order.getTotal_credit()));
                        } else {
                            txtOrderMoney.setText(currencySymbol + order.getTotal_price());
                        }

                        txtOrderAddr.setText(order.getAddress());
                        txtOrderUser.setText(order.getUsername());
                        txtOrderPhone.setText(order.getPhone());
                        txtOrderDistribution.setText(order.getDis_name());
                        // The null test comes first so a missing freight value is never unboxed;
                        // the row hides for missing, zero or negative freight.
                        layoutFreight.setVisibility((order.getDis_price() == null) || (order.getDis_price() <= 0) ? View.GONE : View.VISIBLE);
                        txtFreightMoney.setText(currencySymbol + order.getDis_price());
                        // The coupon row follows the same rule, and its amount is shown as a
                        // deduction.
                        layoutCoupon.setVisibility((order.getMoney() == null) || (order.getMoney() <= 0) ? View.GONE : View.VISIBLE);
                        txtCouponMoney.setText("-" + currencySymbol + order.getMoney());
                        txtGoodsCount.setText(String.format(goodsCountFormat, order.getNum()));
                        goodsAdapter.setOrderInfo(order.getOrder_no(), order.getState());
                        goodsAdapter.setItems(order.getGoods());
                        goodsAdapter.setId(order.getId());
                        // The goods total adds the coupon back onto the amount paid: a total_price
                        // of 90 with money 10 shows 100 as the total and 90 as actually paid.
                        double goodsTotalMoney = order.getTotal_price();
                        if (order.getMoney() != null) goodsTotalMoney += order.getMoney();

                        if (isIntegralType) {
                            txtMoneyTotal.setText(String.format(getString(R.string.integral), "" + order.getTotal_credit()));
                            txtMoneyActually.setText(String.format(getString(R.string.integral), "" + order.getTotal_credit()));
                        } else {
                            txtMoneyTotal.setText(currencySymbol + goodsTotalMoney);
                            txtMoneyActually.setText(currencySymbol + order.getTotal_price());
                        }
                    }

                    @Override
                    public void onAfter(int code) {
                        super.onAfter(code);
                        // Runs after each response so the refresh indicator is reset whatever the
                        // outcome.
                        resetRefresh();
                    }
                });
    }

    @Override
    public void onOrderCanceled(int position, String orderId) {
        // Cancel, share, receive, refund and pay all change the order on the server, so each just
        // reloads it.
        refreshLayout.autoRefresh();
    }

    @Override
    public void onOrderDeleted(int position, String orderId) {
        // A deleted order cannot be reloaded, so the screen closes and returns its list position
        // with result 21.
        Intent intent = new Intent();
        intent.putExtra("position", position);
        setResult(21, intent);
        back();
    }

    @Override
    public void onOrderShared(int position, String orderId) {
        refreshLayout.autoRefresh();
    }

    @Override
    public void onOrderReceived(int position, String orderId) {
        refreshLayout.autoRefresh();
    }

    @Override
    public void onOrderRefunded(int position, String orderId) {
        refreshLayout.autoRefresh();
    }

    @Override
    public void onOrderPaid(int position, String orderId, int payType) {
        refreshLayout.autoRefresh();
    }

    @Override
    public void onOrderUpdated(int position, String orderId, long orderState) {

    }

    @Override
    public int getStatusCode(int position) {
        return payType;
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
