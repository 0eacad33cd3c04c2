/*
 * Binds shopping-cart rows: each row shows one cart item's image, name, spec, selection mark and
 * editable count, and writes changes to the shared CartStore. Every count change goes through the
 * count field's TextWatcher, which updates the model, pushes the new count to the store and
 * recomputes the row price; the minus and plus buttons only set the field's text and let that
 * watcher do the store write. A count of 0, whether typed or reached with minus, opens
 * showDeleteConfirm, which removes the item from the store and then from the list.
 */
package cn.rallazo;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.landerix.BeanCartGoods;
import cn.norrilor.cart.FreightCalculator;
import cn.norrilor.cart.GoodsSpecHelper;
import cn.norrilor.goods.ActivityGoodsDetail;
import cn.yzgx.R;

import com.app.MyApplication;
import com.bumptech.glide.Glide;
import com.shop.dao.CartStore;
import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;

public class CartAdapter extends ClickableRecyclerAdapter<BeanCartGoods> {

    public CartAdapter(Context context) {
        super(context);
    }

    @Override
    public SparseViewHolder newViewHolder(View itemView) {
        return new CartViewHolder(itemView);
    }

    @Override
    public void onBindItem(SparseViewHolder holder, int i) {
        ((CartViewHolder) holder).bindData(i);
    }

    @Override
    public int getLayoutId() {


        return R.layout.layout_item_shopingcart;
    }

    /**
     * Holds the views of one row; bindData runs on every bind and replaces all listeners, so a
     * recycled holder acts only for its current position.
     */
    public class CartViewHolder extends SparseViewHolder {
        public ImageView checkBox;
        public ImageView img_goods;
        public TextView goodsname;
        public TextView goodsprice;
        public ImageView sub;
        public ImageView add;
        public TextView goodsparams;
        public int position;
        public EditText goodscount;
        /**
         * Kept so the next bind can detach it; otherwise a recycled field would carry watchers for
         * earlier positions and each edit would update several items.
         */
        private TextWatcher countWatcher;

        public CartViewHolder(View itemView) {
            super(itemView);
            checkBox = (ImageView) findView(R.id.box_goods);
            checkBox.setSelected(false);
            img_goods = (ImageView) findView(R.id.img_goods);
            goodsname = (TextView) findView(R.id.txt_goodsname);
            goodsprice = (TextView) findView(R.id.txt_goodsprice);
            goodsparams = (TextView) findView(R.id.txt_goodsparams);
            sub = (ImageView) findView(R.id.txt_sub);
            goodscount = (EditText) findView(R.id.txt_goodscount);
            add = (ImageView) findView(R.id.txt_add);
        }

        private void bindData(int position) {
            BeanCartGoods goodsModel = getItems().get(position);
            checkBox.setSelected(goodsModel.isSelect());
            // Listeners capture this index and look the item up in getItems() when they fire, so
            // they act on whatever sits at that index then.
            final int p = position;
            if (countWatcher != null) {
                goodscount.removeTextChangedListener(countWatcher);
            }
            countWatcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // Guards against an index that is no longer in the list, such as after the
                    // last row was removed.
                    if (position >= getItems().size()) return;
                    // An erased field is ignored, so the stored count stays unchanged until a
                    // number is typed.
                    if (editable == null || editable.length() <= 0) return;
                    BeanCartGoods goodsModel = getItems().get(p);
                    int count = Integer.parseInt(editable.toString());
                    // Zero is not stored: the model keeps its old count, and if the dialog is
                    // cancelled the item keeps that count.
                    if (count == 0) {
                        showDeleteConfirm(p, goodsModel.getGid() + "", goodsModel.getId());
                    } else {
                        goodsModel.setGoodsCount(count);
                        cartPresenter.updateCount(goodsModel.getGid() + "", goodsModel.getId(), count);
                        goodsprice.setText("¥" + FreightCalculator.multiply(GoodsSpecHelper.roundedSalePrice(goodsModel), goodsModel.getGoodsCount()));
                    }
                }
            };
            goodscount.addTextChangedListener(countWatcher);
            sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BeanCartGoods goodsModel = getItems().get(p);
                    // Trace: count 3 gives 2 and is set; count 1 gives 0 and opens the delete
                    // dialog; a count of 0 gives -1 and nothing happens.
                    int userCount = goodsModel.getGoodsCount() - 1;
                    if (userCount >= 1) {
                        goodsModel.setGoodsCount(userCount);
                        // Setting the text fires the watcher, which sends the new count to the
                        // store and refreshes the price.
                        goodscount.setText("" + userCount);
                    } else if (userCount == 0) {
                        showDeleteConfirm(p, goodsModel.getGid() + "", goodsModel.getId());
                    }
                }
            });
            add.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BeanCartGoods goodsModel = getItems().get(p);
                    // Adding has no upper bound here; the new count reaches the store through the
                    // watcher when the text is set.
                    int userCount = goodsModel.getGoodsCount() + 1;
                    goodsModel.setGoodsCount(userCount);
                    goodscount.setText("" + userCount);
                }
            });
            checkBox.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    BeanCartGoods goodsModel = getItems().get(p);
                    // Flips the model first, then mirrors it on the icon and reports the new state
                    // to the store by id and gid.
                    goodsModel.setSelect(!goodsModel.isSelect());
                    checkBox.setSelected(goodsModel.isSelect());
                    cartPresenter.setChecked(goodsModel.getId(), goodsModel.getGid() + "", checkBox.isSelected());
                }
            });
            img_goods.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ActivityGoodsDetail.class);
                    intent.putExtra("KEY_id", getItems().get(p).getId());
                    mContext.startActivity(intent);
                }
            });

            // An empty name leaves the name view's text as it was.
            if (!TextUtils.isEmpty(goodsModel.getGoodsname())) {
                goodsname.setText("" + goodsModel.getGoodsname());
            }
            // The row price is the rounded unit sale price multiplied by the count, prefixed with
            // ¥.
            goodsprice.setText("¥" + FreightCalculator.multiply(GoodsSpecHelper.roundedSalePrice(goodsModel), goodsModel.getGoodsCount()));
            if (!TextUtils.isEmpty(goodsModel.getSpecifications())) {
                goodsparams.setText("规格：" + goodsModel.getSpecifications());
            }
            checkBox.setSelected(goodsModel.isSelect());
            // The watcher is already attached, so this setText also runs afterTextChanged, which
            // writes the same count back to the store and redraws the price.
            goodscount.setText("" + goodsModel.getGoodsCount());
            Glide.with(img_goods).load(goodsModel.getCover()).apply(MyApplication.getImageOptions()).into(img_goods);

        }
    }

    /**
     * Shared store instance through which every count, selection and removal from this adapter is
     * sent.
     */
    CartStore cartPresenter = CartStore.instance;

    /**
     * The positive button removes from the store before the list. Position is the one captured
     * when the dialog opened, so the list must not shift meanwhile.
     */
    public void showDeleteConfirm(int position, String gid, String id) {
        // Cancelling only closes the dialog; neither the store nor the list changes.
        new AlertDialog.Builder(mContext).setTitle("删除").setMessage("数量为0将删除此商品").setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                cartPresenter.removeGoods(gid, id);
                dialogInterface.cancel();
                remove(position);
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        }).create().show();
    }
}
