/*
 * Binds cart and order goods rows: name, specification, count, cover image, a price in one of
 * three modes, and per-row actions that open barter, goods detail, review and order-progress
 * screens. Order-level state (id, order number, mode, order position and the flags) is set on the
 * adapter through setters and read both in onBindItem and by the click helpers. Most setters
 * rebind every row, but setPriceMode does not, so it must be called before the rows are bound.
 * Each row also has a courier-code field whose edits are written back into its bean.
 */
package cn.rallazo;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.landerix.BeanCartGoods;
import cn.norrilor.cart.GoodsSpecHelper;
import cn.norrilor.goods.ActivityGoodsDetail;
import cn.norrilor.order.ActivityBarterAdd;
import cn.norrilor.order.ActivityOrderProcess;
import cn.norrilor.order.OrderActionHelper;
import cn.yzgx.R;

import com.app.MyApplication;
import com.bumptech.glide.Glide;
import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;

public class CartGoodsAdapter extends ClickableRecyclerAdapter<BeanCartGoods> {

    /**
     * Order-level id, sent with every barter request regardless of which row was tapped.
     */
    private String id;
    private String orderNo;
    /**
     * When true, the courier field accepts input and uses the editable background.
     */
    private boolean editable;
    /**
     * Hides the button row and also skips setting the price text.
     */
    private boolean hideButtons;

    /**
     * 价格显示模式 0:现金 1:积分 2:按credit计算的积分
     */
    private int priceMode;
    /**
     * Read once from resources in the constructor and put in front of every cash price.
     */
    String currencySymbol;

    public CartGoodsAdapter(Context context) {
        super(context);
        currencySymbol = context.getResources().getString(R.string.rmb);
    }

    public void setId(String id) {
        this.id = id;
    }
    private int orderPosition;

    public void setOrderPosition(int orderPosition) {
        this.orderPosition = orderPosition;
    }

    private int mode;

    /**
     * Mode 3 turns on the review and barter controls during binding; any other value leaves them
     * untouched.
     */
    public void setOrderInfo(String orderNo, int mode) {
        this.orderNo = orderNo;
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void setEditable(boolean edit) {
        this.editable = edit;
        notifyDataSetChanged();
    }

    public void setHideButtons(boolean hide) {
        this.hideButtons = hide;
        notifyDataSetChanged();
    }

    /**
     * No rebind here, so a change shows only on rows bound afterwards.
     */
    public void setPriceMode(int priceMode) {
        this.priceMode = priceMode;
    }

    @Override
    public void onBindItem(SparseViewHolder holder, final int i) {
        ImageView img_goods = (ImageView) holder.findView(R.id.img_goods);
        TextView txtName = (TextView) holder.findView(R.id.txt_goodsname);
        TextView txtPrice = (TextView) holder.findView(R.id.txt_goodsprice);
        TextView txtNum = (TextView) holder.findView(R.id.txt_goods_num);
        TextView txtParams = (TextView) holder.findView(R.id.txt_params);
        TextView txtParamsTag = (TextView) holder.findView(R.id.txt_params_tag);
        final TextView txtReview = (TextView) holder.findView(R.id.txt_review);
        final EditText code_et = (EditText) holder.findView(R.id.code_et);
        LinearLayout code_ll = (LinearLayout) holder.findView(R.id.code_ll);
        TextView txtBarter = (TextView) holder.findView(R.id.txt_barter);
        TextView txtLook = (TextView) holder.findView(R.id.txt_look);
        LinearLayout btnLL = (LinearLayout) holder.findView(R.id.btnLL);
        btnLL.setVisibility(hideButtons ? View.GONE : View.VISIBLE);


        final BeanCartGoods goods = getItems().get(i);
        txtName.setText(goods.getGoodsname() + "");
        if (!hideButtons) {
            // Mode 0 multiplies the rounded sale price by the count, e.g. 12.5 × 3 passes 37.5 to
            // roundToCents. Mode 1 shows getIntegral as it is, without the count. Mode 2
            // multiplies credit by the count before rounding. Any other value leaves the price
            // text unset.
            switch (priceMode) {
                case 0:
                    txtPrice.setText(currencySymbol + GoodsSpecHelper.roundToCents(GoodsSpecHelper.roundedSalePrice(goods) * goods.getGoodsCount()));
                    break;
                case 1:
                    //积分
                    txtPrice.setText(String.format(mContext.getString(R.string.integral), goods.getIntegral() + ""));
                    break;
                case 2:
                    //按credit计算的积分
                    txtPrice.setText(String.format(mContext.getString(R.string.integral), GoodsSpecHelper.roundToCents(goods.getCredit() * goods.getGoodsCount()) + ""));
                    break;
            }
        }
        if (!TextUtils.isEmpty(goods.getSpecifications())) {
            txtParams.setText(goods.getSpecifications() + "");
            txtParamsTag.setVisibility(View.VISIBLE);
        } else {
            txtParamsTag.setVisibility(View.GONE);
        }
        txtNum.setText(goods.getGoodsCount() + "件");
        Glide.with(img_goods)
                .load(goods.getCover())
                .apply(MyApplication.getGlideRequestOptions())
                .into(img_goods);
        if (mode==3) {//退换货
            // The review button shows only while the goods has no comment (is_comment other than
            // 1).
            txtReview.setVisibility(goods.getIs_comment() == 1 ? View.GONE : View.VISIBLE);
            int is_barter = goods.getIs_barter();
            // is_barter 1 gives an enabled red button with barterTxt; 2 gives a disabled gray one
            // with barterOkTxt; any other value hides it.
            if (is_barter == 2 || is_barter == 1) {
                txtBarter.setVisibility(View.VISIBLE);
                txtBarter.setText(mContext.getString(is_barter == 1 ? R.string.barterTxt : R.string.barterOkTxt));
                txtBarter.setBackgroundResource(is_barter == 1 ? R.drawable.rectangel_red : R.drawable.rectangel_gray);
                txtBarter.setEnabled(is_barter == 1);
            } else {
                txtBarter.setVisibility(View.GONE);
            }
            txtBarter.setOnClickListener((View v) -> openBarterAdd(goods, v));
        }
        final String gid = goods.getId();
        img_goods.setOnClickListener((View v) -> openGoodsDetail(gid, v));

        txtReview.setOnClickListener((View v) -> openReview(i, goods, v));
        txtLook.setOnClickListener((View v) -> openOrderProcess(gid, v));

        String code = goods.getCourier();
        // Rows are recycled, so the previous bind's watcher is kept in the tag and removed here,
        // before the text is set. Otherwise several watchers would write courier codes into
        // different beans.
        if (code_et.getTag() instanceof TextWatcher) {
            code_et.removeTextChangedListener((TextWatcher) code_et.getTag());
        }
        // The text is set while no watcher is attached, so filling the field from the bean does
        // not write back into the bean.
        code_et.setText(code);
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Stores the typed code in the bean, so it survives row recycling and can be read
                // from the items later.
                if (TextUtils.isEmpty(editable.toString())) {
                    goods.setCourier("");
                } else {
                    goods.setCourier(editable.toString());
                }
            }
        };
        code_et.addTextChangedListener(watcher);
        code_et.setTag(watcher);
        code_et.setEnabled(editable);
        code_et.setClickable(editable);
        code_et.setBackgroundResource(editable ? R.drawable.input_bg : R.drawable.input_normal_bg);
        // The courier row stays visible when there is a code to show or when it can be typed in.
        code_ll.setVisibility(TextUtils.isEmpty(code) && !editable ? View.GONE : View.VISIBLE);
        txtLook.setVisibility(TextUtils.isEmpty(code) ? View.GONE : View.VISIBLE);
    }

    private void openBarterAdd(BeanCartGoods goods, View v) {
        Intent it = new Intent(mContext, ActivityBarterAdd.class);
        // Sends the adapter's order id together with the row's cid, unlike the detail screen,
        // which gets the goods id under the same key.
        it.putExtra("KEY_id", id);
        it.putExtra("KEY_cid", goods.getCid());
        mContext.startActivity(it);
    }

    private void openGoodsDetail(String id, View v) {
        Intent it = new Intent(mContext, ActivityGoodsDetail.class);
        it.putExtra("KEY_id", id);
        mContext.startActivity(it);
    }

    private void openReview(int pos, BeanCartGoods item, View v) {
        // Passes the order's position, this row's position, the order number and the goods id as
        // text, so the review screen can refer back to the row.
        OrderActionHelper.startReviewSend(mContext, orderPosition, pos, orderNo, item.getGoodsid() + "");
    }

    private void openOrderProcess(String oid, View v) {
        // Receives the row's goods id, not an order id.
        Intent it = new Intent(mContext, ActivityOrderProcess.class);
        it.putExtra("KEY_id", oid);
        mContext.startActivity(it);
    }


    @Override
    public int getLayoutId() {
        return R.layout.layout_item_shoping_ok;
    }

}
