/*
 * Loads one refund record from the server and fills a detail screen with its state, goods, reason
 * photos, contact details and courier number. When the is_trader extra is set, the screen uses
 * seller endpoints, shows the contact block and can unlock a courier-number field. onAfterCreate
 * sets up the refresh layout and starts a refresh, which runs loadDetail; the response fills the
 * views and stores orderNo. onViewClicked later uses orderNo to submit the courier number or to
 * open ActivityOrderProcess. A successful submission posts BarterRefreshEvent and closes the
 * screen.
 */
package cn.norrilor.order;

import android.content.Intent;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.landerix.BeanBarterList;
import cn.event.BarterRefreshEvent;
import cn.norrilor.order.adapter.ImageAdapter;
import cn.yzgx.R;

import com.bumptech.glide.Glide;
import com.net.beanbase.Bean;
import com.net.beanbase.DataBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.HttpClient2;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belrovel.base.BaseRefreshActivity;
import com.tools.DateTimeUtils;
import com.tools.ToastUtil;

import org.greenrobot.eventbus.EventBus;

public class ActivityBarterDetail extends BaseRefreshActivity {
    LinearLayout ll;
    TextView barterProgress;
    TextView barterTime;
    ImageView imgGoods;
    TextView txtGoodsName;
    TextView txtParamsTag;
    TextView barterCause;
    TextView barterNum;
    TextView barterAddTime;
    TextView barterCauseDetailTv;
    RecyclerView recyclerView;
    TextView txtName;
    TextView txtPhone;
    TextView txtAddress;

    LinearLayout detailLl;
    LinearLayout barterLl;

    EditText codeEt;
    TextView txtBuy;
    TextView txtLook;

    /**
     * Read once from the is_trader extra; it picks the seller endpoint and decides whether
     * seller-only controls are unlocked and the contact block is shown.
     */
    private boolean isTrader;
    private ImageAdapter barterAdapter;
    /**
     * Order number taken from the last loaded detail, so it stays null until a load returns data.
     */
    private String orderNo;

    @Override
    public int getLayoutId() {
        return R.layout.activity_barter_detail;
    }

    @Override
    public void onAfterCreate() {
        super.onAfterCreate();

        isTrader = getIntent().getBooleanExtra("is_trader", false);
        txtBarTitle.setText(R.string.barter_title);

        setupRecycler();

        // Pull-to-refresh only; load-more stays off because the screen shows a single record.
        refreshLayout.setEnablePureScrollMode(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        // Every pull reloads the whole detail.
        refreshLayout.setOnRefreshListener(this::onRefresh);
        // autoRefresh fires the refresh listener, so the first load goes through the same path as
        // a manual pull.
        refreshLayout.autoRefresh();
    }

    private void onRefresh(RefreshLayout refreshLayout) {
        loadDetail();
    }

    private void setupRecycler() {
        barterAdapter = new ImageAdapter(this);
        // Reason photos are laid out three per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        recyclerView.setAdapter(barterAdapter);
    }

    private void loadDetail() {
        // The seller endpoint is used for traders and the buyer endpoint for everyone else.
        String url = isTrader ? "app/seller_refund_details" : "app/refund_details";
        // The order number is read from the launching intent on every reload, not from the orderNo
        // field.
        String requestOrderNo = getIntent().getStringExtra("order_no");
        HttpClient2.builder()
                .url(url)
                .addParam("order_no", requestOrderNo)
                .build()
                .execute(new BeanCallback() {

                    // showBeanInfo and onResponse both hand off to onDetailLoaded, so the screen
                    // renders whichever of the two the callback invokes.
                    @Override
                    public void showBeanInfo(Bean bean, int requestCode) {
                        onDetailLoaded((DataBean<BeanBarterList>) bean, requestCode);
                    }

                    @Override
                    public void onResponse(Object beanObj, int requestCode) {
                        onDetailLoaded((DataBean<BeanBarterList>) beanObj, requestCode);
                    }

                    public void onDetailLoaded(DataBean<BeanBarterList> bean, int requestCode) {
                        // Base handling of the bean runs first; a null bean or null data then
                        // returns early and leaves the views as they were.
                        super.showBeanInfo(bean, requestCode);
                        if (bean == null || bean.getData() == null)
                            return;

                        BeanBarterList data = bean.getData();

                        int primColor = ContextCompat.getColor(ActivityBarterDetail.this, R.color.colorPrimary);
                        int red = ContextCompat.getColor(ActivityBarterDetail.this, R.color.red);

                        // Red is the default and only states 2 and 3 switch to the primary colour;
                        // for example, state 7 falls to default and shows barter_state4 on red.
                        int color = red;
                        String state;
                        switch (data.getState()) {
                            case 0:
                                state = getString(R.string.barter_state0);
                                break;
                            case 1:
                                state = getString(R.string.barter_state1);
                                // Only state 1 combined with the seller role makes the courier
                                // field editable and shows the submit button.
                                if (isTrader) {
                                    txtBuy.setVisibility(View.VISIBLE);
                                    codeEt.setClickable(true);
                                    codeEt.setFocusable(true);
                                    codeEt.setEnabled(true);
                                    codeEt.setBackgroundResource(R.color.bg_color);
                                }
                                break;
                            case 2:
                                state = getString(R.string.barter_state2);
                                color = primColor;
                                break;
                            case 3:
                                state = getString(R.string.barter_state3);
                                color = primColor;
                                break;
                            default:
                                state = getString(R.string.barter_state4);
                                break;
                        }

                        // Stored for submitCourier and the tracking link, which both run after
                        // this load.
                        orderNo = data.getOrder_no();

                        barterLl.setBackgroundColor(color);
                        barterProgress.setText(state);
                        // The value is scaled by 1000 before formatting, and the long literal
                        // keeps the product in long, so 1,600,000,000 becomes 1,600,000,000,000
                        // without int overflow.
                        barterTime.setText(DateTimeUtils.formatTime(data.getUptime() * 1000L));

                        Glide.with(ActivityBarterDetail.this).load(data.getCover()).into(imgGoods);
                        txtGoodsName.setText(data.getGoodsname());
                        String specifications = data.getSpecifications();
                        // The spec tag is made visible only when the spec text is non-empty.
                        if (!TextUtils.isEmpty(specifications)) {
                            txtParamsTag.setText(String.format(getString(R.string.formal), specifications));
                            txtParamsTag.setVisibility(View.VISIBLE);
                        }
                        barterCause.setText(String.format(getString(R.string.barter_cause_txt), data.getReason_name()));
                        barterNum.setText(String.format(getString(R.string.barter_num_txt), data.getRefund_num()));
                        barterAddTime.setText(String.format(getString(R.string.barter_add_time_txt), DateTimeUtils.formatTime(data.getAddtime() * 1000L)));

                        String tracking_number = data.getCourier();
                        // A null or empty courier number clears the field and hides the tracking
                        // link.
                        codeEt.setText(TextUtils.isEmpty(tracking_number) ? "" : tracking_number);
                        txtLook.setVisibility(TextUtils.isEmpty(tracking_number) ? View.GONE : View.VISIBLE);

                        String reason = data.getReason();
                        barterCauseDetailTv.setText(String.format(getString(R.string.barter_cause_detail_txt), reason));
                        // The reason line is hidden when the reason is empty, even though its
                        // formatted label is still set.
                        barterCauseDetailTv.setVisibility(TextUtils.isEmpty(reason) ? View.GONE : View.VISIBLE);

                        barterAdapter.setItems(data.getReason_img());
                        txtName.setText(String.format(getString(R.string.barter_user_name_txt), data.getUsername()));
                        txtPhone.setText(String.format(getString(R.string.barter_user_phone_txt), data.getPhone()));
                        txtAddress.setText(String.format(getString(R.string.barter_user_address_txt), data.getAddress()));

                        // The main container is shown once content is filled, and the contact
                        // block only for sellers.
                        ll.setVisibility(View.VISIBLE);
                        detailLl.setVisibility(isTrader ? View.VISIBLE : View.GONE);
                    }

                    @Override
                    public void onAfter(int requestCode) {
                        super.onAfter(requestCode);
                        // The request has finished, so the pull state is handed back through
                        // resetRefresh.
                        resetRefresh();
                    }
                });
    }

    /**
     * Called by the binding class for taps on txt_buy and txt_look; txt_look passes the loaded
     * order number to ActivityOrderProcess under KEY_id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.txt_buy:
                submitCourier();
                break;
            case R.id.txt_look:
                Intent intent = new Intent(this, ActivityOrderProcess.class);
                intent.putExtra("KEY_id", orderNo);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Sends the typed courier number for the loaded order; an empty field shows a prompt and sends
     * nothing.
     */
    private void submitCourier() {
        String code = codeEt.getText().toString();
        if (TextUtils.isEmpty(code)) {
            ToastUtil.show(getString(R.string.please_input_refund_code));
            return;
        }

        HttpClient2.builder()
                .url("app/seller_refund_edit")
                .addParam("order_no", orderNo)
                .addParam("courier", code)
                .build()
                .execute(new BeanCallback() {

                    @Override
                    public void onResponse(Object beanObj, int requestCode) {
                        showBeanInfo((Bean) beanObj, requestCode);
                    }

                    @Override
                    public void showBeanInfo(Bean bean, int requestCode) {
                        super.showBeanInfo(bean, requestCode);
                        if (bean != null) {
                            ToastUtil.show(bean.getInfo());
                            // Status 1 counts as success: BarterRefreshEvent tells the list screen
                            // to reload, and this screen closes. Any other status only shows the
                            // server message.
                            if (bean.getStatus() == 1) {
                                EventBus.getDefault().post(new BarterRefreshEvent());
                                finish();
                            }
                        }
                    }
                });
    }
}
