/*
 * Drives a return request for one goods line of an order. A pull-to-refresh, started automatically
 * on create, fires two independent requests. The order detail fills the goods, quantity and
 * contact views and sets orderNo, num and refundNum; the reason list sets reasons and a default
 * reasonId. Clicks forwarded by the view binding open the reason popup, the quantity picker or the
 * address manager, or submit. Submitting checks the reason and contact fields, uploads any chosen
 * photos through OssUploadTask and only then posts the refund with the state the responses and
 * pickers left in the fields.
 */
package cn.norrilor.order;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.landerix.BeanAddress;
import cn.landerix.BeanBarterCause;
import cn.landerix.BeanCartGoods;
import cn.landerix.BeanOrder;
import cn.landerix.ImgBean;
import cn.norrilor.address.Activity_manager_address;
import cn.norrilor.order.adapter.ImgSelectAdapter;
import cn.milelia.BarterCausePopup;
import cn.obbelix.ScreenUtils;
import cn.yzgx.R;

import com.app.MyApplication;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.net.beanbase.Bean;
import com.net.beanbase.ListBean;
import com.net.callback.BeanCallback;
import com.net.okhttp.builder.RequestBuilder;
import com.net.okhttp.HttpClient2;
import com.obvivia.OssUploadTask;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.belrovel.base.BaseRefreshActivity;
import com.tools.AvatarPicker;
import com.tools.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 申请退货
 */
public class ActivityBarterAdd extends BaseRefreshActivity {

    /**
     * Assigned by ActivityBarterAdd_ViewBinding, which is why these view fields are
     * package-private and not final.
     */
    ImageView imgGoods;
    TextView txtGoodsName;
    TextView txtGoodsNum;
    TextView txtParamsTag;
    TextView txtParams;
    TextView causeTv;
    LinearLayout causeLL;
    TextView goodTv;
    LinearLayout goodLL;
    TextView txtName;
    TextView txtPhone;
    TextView txtAddress;
    TextView imgNumTv;
    LinearLayout addressLl;
    EditText contentEt;
    TextView referBtn;
    LinearLayout ll;
    RecyclerView imgRv;
    /**
     * Created on the first showCausePopup call with the reason list held at that moment, then
     * reused.
     */
    private BarterCausePopup causePopup;

    /**
     * Built once on first open; its options come from numberList, 1 through num.
     */
    private OptionsPickerView numberPicker;
    /**
     * Goods line id from the Intent: selects the matching goods in the order detail and is sent
     * back with the refund.
     */
    private String cid;
    /**
     * num is the matched goods quantity, 0 until the order loads; refundNum is the return
     * quantity, reset to num on every order load and changed by the picker.
     */
    private int num, refundNum;
    /**
     * orderId comes from the Intent and only queries the detail; orderNo comes from the detail
     * response and is what the refund request sends.
     */
    private String orderId, orderNo;
    private BeanCartGoods cartGoods;
    private ImgSelectAdapter imgAdapter;

    /**
     * Wired by the view binding for four views; request code 2 is matched in onActivityResult to
     * read the chosen address.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.address_ll:
                startActivityForResult(new Intent(this, Activity_manager_address.class), 2);
                break;
            case R.id.causeLL:
                showCausePopup();
                break;
            case R.id.goodLL:
                showNumberPicker();
                break;
            case R.id.refer_btn:
                submitRefund();
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_barter_add;
    }

    @Override
    public int getBottomLayoutRes() {
        return R.layout.item_refer_btn;
    }


    @Override
    public void onAfterCreate() {
        super.onAfterCreate();
        Intent intent = getIntent();
        // Without an Intent there is no order to load, so the screen closes at once.
        if (intent == null) {
            finish();
            return;
        }
        orderId = intent.getStringExtra("KEY_id");
        cid = intent.getStringExtra("KEY_cid");
        // Chosen photos show in a three-column grid; the adapter's add callback opens AvatarPicker
        // with the maxCount it passes, and its count callback updates the counter text.
        imgRv.setLayoutManager(new GridLayoutManager(this, 3));
        imgAdapter = new ImgSelectAdapter(this);
        imgAdapter.setItemClickListener(new ImgSelectAdapter.OnImageSelectListener() {
            @Override
            public void onAddImage(int maxCount) {
                new AvatarPicker(ActivityBarterAdd.this).show(ll, maxCount, false);
            }

            @Override
            public void onImageCountChanged(int count) {
                imgNumTv.setText(String.format(getString(R.string.barter_upload), count));
            }
        });
        imgAdapter.setItems(null);
        imgRv.setAdapter(imgAdapter);
        // Only pull-to-refresh is enabled; each refresh reloads the order detail and the reason
        // list together, and autoRefresh below starts the first load through this listener.
        refreshLayout.setEnablePureScrollMode(false);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadOrderDetail();
                loadRefundReasons();
            }
        });
        refreshLayout.autoRefresh();
    }


    //申请原因列表
    private void loadRefundReasons() {
        // A null or empty reason list is ignored, leaving reasons null, which keeps the cause
        // popup from opening.
        HttpClient2.getInstance().newRequest("app/refund_reason")
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void showBeanInfo(Bean bean, int reqCode) {
                        showListInfo((ListBean<BeanBarterCause>) bean, reqCode);
                    }

                    @Override
                    public void onResponse(Object response, int reqCode) {
                        showListInfo((ListBean<BeanBarterCause>) response, reqCode);
                    }

                    public void showListInfo(ListBean<BeanBarterCause> listBean, int reqCode) {
                        super.showBeanInfo(listBean, reqCode);
                        if (listBean == null || listBean.getData() == null || listBean.getData().size() == 0)
                            return;
                        // Only the first non-empty list is stored and preselected (id kept, text
                        // shown, item checked); later refreshes ignore the new list, so a reason
                        // the user picked is not reset.
                        if (reasons == null) {
                            reasons = listBean.getData();
                            String cause = reasons.get(0).getReason();
                            reasonId = reasons.get(0).getId();
                            causeTv.setText(cause);
                            reasons.get(0).setCheck(true);
                        }
                    }
                });
    }

    private List<BeanBarterCause> reasons;
    /**
     * Required for submission; set from the first reason, then by the popup.
     */
    private String reasonId;

    /**
     * Loads the order and uses only its first entry; the goods line is the first one whose cid
     * equals the Intent's cid.
     */
    private void loadOrderDetail() {
        HttpClient2.getInstance().newRequest("app/order_details")
                .param("id", orderId)
                .build()
                .execute(new BeanCallback() {
                    @Override
                    public void showBeanInfo(Bean bean, int reqCode) {
                        showListInfo((ListBean<BeanOrder>) bean, reqCode);
                    }

                    @Override
                    public void onResponse(Object response, int reqCode) {
                        showListInfo((ListBean<BeanOrder>) response, reqCode);

                    }

                    public void showListInfo(ListBean<BeanOrder> listBean, int reqCode) {
                        super.showBeanInfo(listBean, reqCode);
                        if (listBean == null || listBean.getData() == null || listBean.getData().size() == 0)
                            return;
                        List<BeanOrder> beanOrderList = listBean.getData();
                        BeanOrder beanOrder = beanOrderList.get(0);
                        List<BeanCartGoods> list = beanOrder.getGoods();
                        if (list == null || list.size() == 0)
                            return;
                        // If no line matches, cartGoods keeps its earlier value (null on the first
                        // load), the goods views are skipped and num can stay 0, so the quantity
                        // picker will not open.
                        for (int i = 0; i < list.size(); i++) {
                            if (TextUtils.equals(list.get(i).getCid(), cid)) {
                                cartGoods = list.get(i);
                                break;
                            }
                        }
                        orderNo = beanOrder.getOrder_no();
                        // Contact fields are overwritten on every refresh, including one that
                        // follows an address picked in the address manager.
                        txtAddress.setText(beanOrder.getAddress());
                        txtName.setText(beanOrder.getUsername());
                        txtPhone.setText(beanOrder.getPhone());
                        if (cartGoods != null) {
                            Glide.with(ActivityBarterAdd.this)
                                    .load(cartGoods.getCover())
                                    .into(imgGoods);
                            txtGoodsName.setText(cartGoods.getGoodsname());
                            // Quantity defaults to everything bought: a line of 3 sets num and
                            // refundNum to 3 and shows "3" followed by the unit text.
                            num = cartGoods.getNum();
                            refundNum = num;
                            goodTv.setText(num + "");
                            txtGoodsNum.setText(num + cartGoods.getDanwei());
                            String param = cartGoods.getSpecificationsname();
                            // The spec label and value are hidden together when the spec name is
                            // null or empty.
                            txtParamsTag.setVisibility(TextUtils.isEmpty(param) ? View.GONE : View.VISIBLE);
                            txtParams.setVisibility(TextUtils.isEmpty(param) ? View.GONE : View.VISIBLE);
                            txtParams.setText(param);
                        }
                    }

                    @Override
                    public void onError(int reqCode) {
                        super.onError(reqCode);
                        resetRefresh();
                    }
                });
    }


    /**
     * Does nothing until reasons load; each show re-highlights the current reasonId, and a
     * selection updates reasonId and the cause text.
     */
    private void showCausePopup() {
        if (reasons == null)
            return;
        if (causePopup == null) {
            causePopup = new BarterCausePopup(this, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            causePopup.setOnCauseSelectListener(new BarterCausePopup.CauseSelectListener() {
                @Override
                public void onCauseSelected(String id, String cause) {
                    reasonId = id;
                    causeTv.setText(cause);
                }
            });
            causePopup.setCauses(reasons);
        }
        causePopup.selectCause(reasonId);
        // Anchored to ll at the bottom, with the y offset set to minus the status bar height.
        int heightOffset = -ScreenUtils.getStatusBarHeight(this);
        causePopup.showAtLocation(ll, Gravity.BOTTOM, 0, heightOffset);
    }


    /**
     * Option texts "1" to num, built once: num 3 gives ["1","2","3"]; a later change of num does
     * not rebuild it.
     */
    private ArrayList<String> numberList;

    private void showNumberPicker() {
        // The picker cannot open until the order has loaded.
        if (num == 0)
            return;
        if (numberPicker == null) {
            if (numberList == null) {
                numberList = new ArrayList<>();
                for (int i = 0; i < num; i++) {
                    numberList.add((i + 1) + "");
                }
            }
            numberPicker = new OptionsPickerView<>(this);
            numberPicker.setPicker(numberList);
            numberPicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                @Override
                public void onOptionsSelect(int options1, int option2, int options3) {
                    // Options are zero-based and quantities one-based: index 1 gives refundNum 2;
                    // setSelectOptions below subtracts 1 so the picker reopens at the current
                    // choice.
                    refundNum = options1 + 1;
                    goodTv.setText(refundNum + "");
                }
            });
        }
        numberPicker.setCyclic(false);
        numberPicker.setSelectOptions(refundNum - 1);
        numberPicker.show();
    }


    /**
     * A missing reasonId only shows a toast, while a blank name, phone, orderNo or address
     * (checked by the inherited checkNotBlank) starts a refresh to reload the order instead of
     * submitting.
     */
    private void submitRefund() {
        final String content = contentEt.getText().toString();
        final String address = txtAddress.getText().toString();
        final String name = txtName.getText().toString();
        final String phone = txtPhone.getText().toString();

        if (TextUtils.isEmpty(reasonId)) {
            ToastUtil.show(getString(R.string.please_select_barter_cause));
            return;
        }
        //退货原因为非必填
        if (!checkNotBlank(name, phone, orderNo, address)) {
            refreshLayout.autoRefresh();
            return;
        }
        List<String> urlList = imgAdapter.getImageUrls();
        // With photos, the refund is posted only from the upload success callback; without photos
        // it is posted at once with null urls.
        if (urlList != null && urlList.size() > 0) {
            String[] urls = urlList.toArray(new String[urlList.size()]);
            new OssUploadTask(new OssUploadTask.OnUploadListener() {
                @Override
                public void onUploadSuccess(List<String> list) {
                    // Paths are joined with commas and the trailing comma removed: ["a","b"] gives
                    // "a,b," then "a,b"; an empty list leaves an empty string.
                    StringBuilder builder = new StringBuilder();
                    for (String path : list) {
                        builder.append(path).append(",");
                    }
                    if (builder.length() > 1) {
                        builder.delete(builder.length() - 1, builder.length());
                    }
                    requestRefund(content, address, name, phone, builder.toString());
                }
            }).execute(urls);
        } else {
            requestRefund(content, address, name, phone, null);
        }

    }

    /**
     * reason and reason_img are added only when non-empty, so a blank description or no photos
     * leaves those parameters out.
     */
    private void requestRefund(String content, String address, String name, String phone, String urls) {
        RequestBuilder builder = HttpClient2.getInstance().newRequest("app/order_refund")
                .param("uid", MyApplication.getUid())
                .param("order_no", orderNo)
                .param("cid", cid)
                .param("phone", phone)
                .param("username", name)
                .param("reason_id", reasonId)
                .param("refund_num", refundNum)
                .param("address", address);
        if (!TextUtils.isEmpty(content))
            builder.param("reason", content);
        if (!TextUtils.isEmpty(urls))
            builder.param("reason_img", urls);
        builder.build()
                .execute(new BeanCallback() {
                    @Override
                    public void onResponse(Object response, int reqCode) {
                        showBeanInfo((Bean) response, reqCode);
                    }

                    @Override
                    public void showBeanInfo(Bean bean, int reqCode) {
                        super.showBeanInfo(bean, reqCode);
                        // The server's info text is shown on every response; the screen closes
                        // only when status is 1.
                        ToastUtil.show(bean.getInfo());

                        int status = bean.getStatus();
                        if (status == 1) {
                            back();
                        }
                    }
                });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2) {
            // The address manager must return result code 3 with data; anything else keeps the
            // current contact fields.
            if (data == null || resultCode != 3)
                return;
            // The address is read from a Bundle extra named KEY_bundle, which holds it under that
            // same key.
            BeanAddress address = (BeanAddress) data.getBundleExtra("KEY_bundle").getSerializable("KEY_bundle");
            if (address == null)
                return;
            txtAddress.setText(address.getAddress());
            txtName.setText(address.getAccept_name());
            txtPhone.setText(address.getMobile());
        } else if (resultCode == Activity.RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            List<LocalMedia> resultList = com.luck.picture.lib.PictureSelector.obtainMultipleResult(data);
            if (resultList == null || resultList.size() <= 0) {
                return;
            }
            // New picks are appended to a copy of the images already selected, so each pick adds
            // to the grid rather than replacing it.
            List<ImgBean> imgs = new ArrayList<>(imgAdapter.getSelectedImages());
            for (int i = 0; i < resultList.size(); i++) {
                ImgBean img = new ImgBean();
                img.setUrl(AvatarPicker.getPath(resultList.get(i)));
                imgs.add(img);
            }
            imgAdapter.setItems(imgs);

        }
    }

}
