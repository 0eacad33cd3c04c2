/*
 * Builds the action buttons for an order row and carries out what they do. addActionButtons
 * chooses buttons by the order's state and tags each one with a Bundle holding the row position
 * and order id. The shared click listener reads that tag and the button's label, then either
 * starts payment or asks for confirmation before posting a status change or a deletion. A
 * successful server call is reported to the OrderChangeListener and followed by an ItemType event,
 * whose value Activity_list_order uses as the tab to select. Payment types are fetched once, at
 * construction, and offered in a bottom dialog; the chosen type is sent to the server, and the
 * returned data goes to the matching payer.
 */
package cn.norrilor.order;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.landerix.BeanOrder;
import cn.landerix.BeanPayType;
import cn.peldetra.DialogBottom_PayType;
import cn.peldetra.DialogSure;
import cn.norrilor.cart.CouponManager;
import cn.welrolor.ItemType;
import cn.push.pay.PayResultCallback;
import cn.push.pay.alipay.AlipayPayer;
import cn.yzgx.pay.wechat.PaymentJsonRequester;

import com.app.MyApplication;
import com.app.degexce.LogUtil;
import com.net.beanbase.Bean;
import com.net.beanbase.DataBean;
import com.net.beanbase.ListBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.tools.ToastUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderActionHelper {
    /**
     * Stays null until the loadPayTypes response arrives, and is passed to the pay-type dialog in
     * whatever state it is in.
     */
    List<BeanPayType> payTypes = null;
    private Context mContext;
    /**
     * Set only when the context is a FragmentActivity; otherwise payOrder does nothing.
     */
    private FragmentManager fragmentManager;
    /**
     * When false, "支付" opens the order detail screen instead of the pay-type dialog.
     */
    private boolean showPayTypeDialog = false;
    private OrderChangeListener listener;
    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // The Bundle was attached as the tag by addActionButtons. If the position is missing,
            // it defaults to 0.
            Bundle args = (Bundle) view.getTag();
            String orderId = args.getString("orderId");
            int position = args.getInt("position", 0);
            args.getInt("payType", 6);
            String text = ((TextView) view).getText().toString();
            int actionCode;
            // The visible label is the dispatch key, so these strings must match the labels used
            // in addActionButtons. "取消" and "删除" share code 5 and are told apart again below.
            switch (text) {
                case "支付":
                    // 弹出支付方式
                    actionCode = 1;
                    break;
                case "取消":
                    actionCode = 5;
                    break;
                case "删除":
                    actionCode = 5;
                    break;
                case "申请退款":
                    actionCode = 2;
                    break;
                case "晒单":
                    actionCode = 4;
                    break;
                case "确认收货":
                    actionCode = 3;
                    break;
                default:
                    actionCode = -1;
            }
            // Codes with no case here, such as -1 for an unknown label, do nothing.
            switch (actionCode) {
                case 1:
                    payOrder(position, orderId);
                    break;
                case 3:
                    // Each confirmation dialog casts mContext to FragmentActivity, so these
                    // buttons require that kind of context.
                    new DialogSure.Builder().setTitle("订单").setInfo("按\"确认\"确认收货").setOnConfirmListener(new DialogSure.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            // The target state sent to the server is also the value the response
                            // callback switches on.
                            updateOrderStatus(position, orderId, OrderState.STATE_COMPLETED);
                        }
                    }).show(((FragmentActivity) mContext).getSupportFragmentManager());
                    break;
                case 2:
                    new DialogSure.Builder().setTitle("订单").setInfo("按\"确认\"退款订单").setOnConfirmListener(new DialogSure.OnConfirmListener() {
                        @Override
                        public void onConfirm() {
                            updateOrderStatus(position, orderId, OrderState.STATE_REFUNDING);
                        }
                    }).show(((FragmentActivity) mContext).getSupportFragmentManager());
                    break;
                case 4:

                    break;
                case 5:
                    // 取消--删除
                    if (text.equals("取消")) {
                        new DialogSure.Builder().setTitle("订单").setInfo("按\"确认\"取消订单").setOnConfirmListener(new DialogSure.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                updateOrderStatus(position, orderId, OrderState.STATE_CANCELED);
                            }
                        }).show(((FragmentActivity) mContext).getSupportFragmentManager());
                    } else {
                        new DialogSure.Builder().setTitle("订单").setInfo("按\"确认\"删除订单").setOnConfirmListener(new DialogSure.OnConfirmListener() {
                            @Override
                            public void onConfirm() {
                                deleteOrder(position, orderId);
                            }
                        }).show(((FragmentActivity) mContext).getSupportFragmentManager());
                    }
                    break;
            }
        }
    };

    public OrderActionHelper(Context context, boolean showPayTypeDialog) {
        this.mContext = context;
        this.showPayTypeDialog = showPayTypeDialog;
        if (context instanceof FragmentActivity) {
            this.fragmentManager = ((FragmentActivity) context).getSupportFragmentManager();
        }
        // The pay-type request starts at once, so the list is usually loaded before the first tap
        // on "支付".
        this.loadPayTypes();
    }

    public void setOrderListener(OrderChangeListener listener) {
        this.listener = listener;
    }

    public void addActionButtons(LinearLayout viewGroup, BeanOrder order) {
        // The caller stores the row position as an Integer tag on the group before this call;
        // without a tag, the position is 0.
        int position = 0;
        if (viewGroup.getTag() != null) {
            position = (int) viewGroup.getTag();
        }
        // Existing children are removed, so calling this again on the same group does not stack
        // buttons.
        viewGroup.removeAllViews();
        viewGroup.setOrientation(LinearLayout.HORIZONTAL);
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putString("orderId", order.getId());
        bundle.putInt("status", order.getState());
        bundle.putInt("payType", order.getPay_type());
        viewGroup.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        TagViewFactory factory = new TagViewFactory(mContext);
        // Unpaid orders get cancel and pay, paid orders get cancel, shipped orders get confirm
        // receipt, completed orders get refund, and canceled orders get delete. Refunding orders
        // and any other state get no buttons.
        switch (order.getState()) {
            case OrderState.STATE_UNPAID:
                viewGroup.addView(factory.createTagView(bundle, "取消", actionClickListener));
                viewGroup.addView(factory.createTagView(bundle, "支付", actionClickListener));
                break;
            case OrderState.STATE_PAID:
                viewGroup.addView(factory.createTagView(bundle, "取消", actionClickListener));
                break;
            case OrderState.STATE_SHIPPED:
                viewGroup.addView(factory.createTagView(bundle, "确认收货", actionClickListener));
                break;
            case OrderState.STATE_REFUNDING:
                break;
            case OrderState.STATE_COMPLETED:
                viewGroup.addView(factory.createTagView(bundle, "申请退款", actionClickListener));
                break;
            case OrderState.STATE_CANCELED:
                viewGroup.addView(factory.createTagView(bundle, "删除", actionClickListener));
                break;
        }
    }

    public static void startReviewSend(Context context, int position, int goodsPosition, String id, String goodsId) {
        Intent intent = new Intent(context, Activity_goods_review_send.class);
        intent.putExtra("position", position);
        intent.putExtra("KEY_id", id);
        intent.putExtra("goodsPosition", goodsPosition);
        intent.putExtra("goodsId", goodsId);
        intent.putExtra("KEY_type", 1);
        // Request code 31 is the one Activity_list_order.onActivityResult handles to mark the
        // goods item as reviewed. A context that is not an Activity starts the screen without a
        // result.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, 31);
        } else {
            context.startActivity(intent);
        }
    }

    public void updateOrderStatus(int position, String orderId, int status) {
        // The status is also the request id, which tells the callback which listener method
        // to call.
        HttpClient2.post().url("app/status_save").param("uid", MyApplication.getUid()).param("id", orderId).param("status", status).requestId(status).build().execute(new BeanCallback(true) {
            @Override
            public void onResponse(Object data, int request) {
                this.showBeanInfo((Bean) data, request);
            }

            @Override
            public void showBeanInfo(Bean bean, int request) {
                super.showBeanInfo(bean, request);
                // Only status 1 counts as success. In every success case here, the event is posted
                // only when a listener is set.
                if (bean.getStatus() == 1) {
                    switch (request) {
                        // For example, confirming receipt sends STATE_COMPLETED (3). The callback
                        // gets request 3, calls onOrderReceived, and ItemType(3) moves the list to
                        // the completed tab.
                        case OrderState.STATE_COMPLETED:
                            if (listener != null) {
                                listener.onOrderReceived(position, orderId);
                                EventBus.getDefault().post(new ItemType(3));
                            }
                            break;
                        case OrderState.STATE_REFUNDING:
                            if (listener != null) {
                                listener.onOrderRefunded(position, orderId);
                                EventBus.getDefault().post(new ItemType(0));
                            }
                            break;
                        case OrderState.STATE_CANCELED:
                            if (listener != null) {
                                listener.onOrderCanceled(position, orderId);
                                EventBus.getDefault().post(new ItemType(0));
                            }
                            break;
                    }
                }
            }
        });
    }

    public void deleteOrder(int position, String orderId) {
        // Deletion is a separate endpoint with is_del 1, not a status change, so its callback
        // needs no request id.
        HttpClient2.post().url("app/delorder").param("uid", MyApplication.getUid()).param("id", orderId).param("is_del", 1).build().execute(new BeanCallback(true) {
            @Override
            public void onResponse(Object data, int request) {
                this.showBeanInfo((Bean) data, request);
            }

            @Override
            public void showBeanInfo(Bean bean, int request) {
                super.showBeanInfo(bean, request);
                if (bean.getStatus() == 1) {
                    if (listener != null) {
                        listener.onOrderDeleted(position, orderId);
                        // ItemType(0) returns the order list to the all-orders tab.
                        EventBus.getDefault().post(new ItemType(0));
                    }
                }
            }
        });
    }

    public void viewOrderDetail(int position, String orderId) {
        this.startOrderDetail(position, orderId, false);
    }

    public void startOrderDetail(int position, String orderId, boolean isSeller) {
        Intent intent = new Intent(this.mContext, ActivityOrderDetail.class);
        // The isSeller flag is passed under the "KEY_is_trader" extra. viewOrderDetail always
        // passes false.
        intent.putExtra("KEY_is_trader", isSeller);
        intent.putExtra("orderId", orderId);
        intent.putExtra("position", position);
        // Request code 30 matches the case in Activity_list_order.onActivityResult that removes
        // the row at the returned position.
        if (mContext instanceof Activity) {
            ((Activity) mContext).startActivityForResult(intent, 30);
        } else {
            this.mContext.startActivity(intent);
        }
    }

    public void payOrder(int position, String orderId) {
        if (!this.showPayTypeDialog) {
            this.viewOrderDetail(position, orderId);
            return;
        } else if (this.fragmentManager == null) {
            // Without a FragmentManager, the dialog cannot be shown, so the tap is ignored.
            return;
        }
        DialogBottom_PayType.newInstance().setPayTypes(this.payTypes).setListener(new DialogBottom_PayType.OnPayTypeSelectedListener() {
            @Override
            public void onPayTypeSelected(BeanPayType payType) {
                requestPayment(position, orderId, payType);
            }
        }).show(this.fragmentManager, DialogBottom_PayType.class.getSimpleName());
    }

    private void requestPayment(int position, String orderId, BeanPayType payType) {
        // The pay type id becomes the request id, so the callback can choose the payer from
        // request.
        HttpClient2.post().url("app/pay2").param("uid", MyApplication.getUid()).param("order_id", orderId).param("pay_type", payType.getId()).requestId(payType.getId()).build().execute(new BeanCallback() {
            @Override
            public void showBeanInfo(Bean bean, int request) {
                this.onPayInfo((DataBean) bean, request);
            }

            @Override
            public void onResponse(Object data, int request) {
                this.onPayInfo((DataBean) data, request);
            }

            public void onPayInfo(DataBean dataBean, int request) {
                // The base showBeanInfo is called through super, because this.showBeanInfo would
                // call back into onPayInfo.
                super.showBeanInfo(dataBean, request);
                String info = "";
                // 请求状态
                int status = dataBean.getStatus();
                if (status == 1) {
                    if (dataBean.getData() != null) {
                        // The payload for the payer is the data's string form. It stays "" when
                        // the data is null.
                        info = dataBean.getData().toString();
                    }
                    LogUtil.debug("---支付：", info);
                    switch (request) {
                        // Type 1 passes the string to AlipayPayer, which needs mContext to be an
                        // Activity. Type 7 parses it as JSON for PaymentJsonRequester. Type 6 has
                        // no client step, so a successful response alone counts as paid. Any other
                        // id does nothing.
                        case 1:
                            new AlipayPayer((Activity) mContext).pay(request, info, new PayResultCallback() {
                                @Override
                                public void onPayResult(boolean success, int payType) {
                                    if (success) {
                                        CouponManager.needsReload = true;
                                        if (listener != null) {
                                            listener.onOrderPaid(position, orderId, 1);
                                        }
                                        // ItemType(1) makes the order list select tab 1.
                                        EventBus.getDefault().post(new ItemType(1));
                                    }
                                }
                            });
                            break;
                        case 7:
                            try {
                                JSONObject json = new JSONObject(info);
                                new PaymentJsonRequester(mContext).pay(request, json, new PayResultCallback() {
                                    @Override
                                    public void onPayResult(boolean success, int payType) {
                                        if (success) {
                                            CouponManager.needsReload = true;
                                            if (listener != null) {
                                                listener.onOrderPaid(position, orderId, 7);
                                            }
                                            EventBus.getDefault().post(new ItemType(1));
                                        }
                                    }
                                });
                            } catch (JSONException e) {
                                // If the JSON does not parse, the error is only printed, and
                                // neither the listener nor the EventBus is told.
                                e.printStackTrace();
                            }
                            break;
                        case 6:
                            CouponManager.needsReload = true;
                            if (listener != null) {
                                listener.onOrderPaid(position, orderId, request);
                            }
                            EventBus.getDefault().post(new ItemType(1));
                            break;
                    }
                } else {
                    // Any status other than 1 shows the server's info text as a toast.
                    ToastUtil.show("" + dataBean.getInfo());
                }
            }
        });
    }

    private void loadPayTypes() {
        HttpClient2.get().url("app/payment").build().execute(new BeanCallback() {
            @Override
            public void showBeanInfo(Bean bean, int request) {
                this.onPayTypesLoaded((ListBean) bean, request);
            }

            @Override
            public void onResponse(Object data, int request) {
                this.onPayTypesLoaded((ListBean) data, request);
            }

            public void onPayTypesLoaded(ListBean<BeanPayType> dataBean, int request) {
                super.showBeanInfo(dataBean, request);
                // An empty or failed response leaves the previous payTypes in place.
                if (dataBean != null && dataBean.getData() != null) {
                    OrderActionHelper.this.payTypes = dataBean.getData();
                }
            }
        });
    }

    public String getStateText(int state, int wxstate) {
        String text = "";
        switch (state) {
            case OrderState.STATE_UNPAID:
                text = "待支付";
                break;
            case OrderState.STATE_PAID:
                text = "已支付";
                // wxstate only refines the paid state. For example, (1, 1) gives "待发货", while (1,
                // 0) stays "已支付". Any state not listed gives "未知".
                switch (wxstate) {
                    case 1:
                        text = "待发货";
                        break;
                }
                break;
            case OrderState.STATE_SHIPPED:
                text = "待收货";
                break;
            case OrderState.STATE_REFUNDING:
                text = "退款中";
                break;
            case OrderState.STATE_COMPLETED:
                text = "已完成";
                break;
            case OrderState.STATE_CANCELED:
                text = "已取消";
                break;
            case OrderState.STATE_ALL:
                text = "全部";
                break;
            default:
                text = "未知";
        }
        return text;
    }
}
