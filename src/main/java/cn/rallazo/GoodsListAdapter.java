/*
 * Binds goods into rows of one of two layouts, chosen by listMode, each showing a name, a sales
 * text, a price or points figure, and a cover image. setListMode and setShowIntegral only store
 * flags and trigger no redraw, so they affect only rows bound afterwards.
 */
package cn.rallazo;

import android.content.Context;
import android.widget.TextView;

import cn.landerix.BeanGoods;
import cn.cyladex.lija.myui.ImageGoodsView;
import cn.norrilor.cart.GoodsSpecHelper;
import cn.yzgx.R;

import com.app.MyApplication;
import com.bumptech.glide.Glide;
import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;

import android.support.v4.content.ContextCompat;

public class GoodsListAdapter extends ClickableRecyclerAdapter<BeanGoods>{
    private boolean showIntegral;
    private String reviewNumFormat;
    private boolean listMode;

    public GoodsListAdapter(Context context) {
        super(context);
        // The review format is read once; in list mode it is filled with the promotion value and
        // then the sales count.
        reviewNumFormat = mContext.getResources().getString(R.string.goods_reviewnum);
    }

    public void setShowIntegral(boolean showIntegral) {
        this.showIntegral = showIntegral;
    }

    public void setListMode(boolean listMode) {
        this.listMode = listMode;
    }

    @Override
    public int getLayoutId() {
        return listMode ? R.layout.item_list_goods :R.layout.layout_item_goods;
    }

    @Override
    public void onBindItem(SparseViewHolder holder, int position) {
        final BeanGoods bean=items.get(position);
        ImageGoodsView img =holder.findView(R.id.goods_img);
        TextView name=holder.findView(R.id.goods_name);
        TextView price=holder.findView(R.id.goods_price);
        TextView saleNum = holder.findView(R.id.goods_sale_num);

        name.setText(bean.getGoodsname());
        if (listMode){
            saleNum.setText(String.format(reviewNumFormat, bean.getPromotion(), bean.getSales()));
        } else saleNum.setText("已购买" + bean.getSales());
        // In points mode the price field shows the integral value through the integral string
        // format and is colored red; otherwise GoodsSpecHelper fills the price field.
        if (showIntegral){
            price.setText(String.format(mContext.getString(R.string.integral), bean.getIntegral()+""));
            price.setTextColor(ContextCompat.getColor(mContext, R.color.red));
        } else GoodsSpecHelper.showPrice(price, bean);

        // Shared request options from the application apply to every cover load.
        Glide.with(img).load(bean.getCover()).apply(MyApplication.getGlideRequestOptions()).into(img);
    }

    @Override
    public void handleHolder(SparseViewHolder holder) {
        super.handleHolder(holder);
    }
}
