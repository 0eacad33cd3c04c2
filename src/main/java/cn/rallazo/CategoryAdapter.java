/*
 * Binds category tiles, each showing the category name and an image that Glide loads from the
 * item's URL using the app-wide request options.
 */
package cn.rallazo;

import android.content.Context;
import android.widget.TextView;

import cn.cyladex.lija.model.M_categroy;
import cn.cyladex.lija.myui.ImageGoodsView;
import cn.yzgx.R;

import com.app.MyApplication;
import com.bumptech.glide.Glide;
import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;

public class CategoryAdapter extends ClickableRecyclerAdapter<M_categroy> {
    public CategoryAdapter(Context context) {
        super(context);
    }

    @Override
    public void onBindItem(SparseViewHolder holder, final int position) {
        ImageGoodsView imageGoodsView = holder.findView(R.id.goods_img);
        TextView goods_name = holder.findView(R.id.goods_name);

        //set data
        final M_categroy item = getItems().get(position);
        goods_name.setText(item.getName());
        // Loading into the view lets Glide cancel any earlier request for the same view, so a
        // recycled tile does not show the old category's image when a late load finishes.
        Glide.with(imageGoodsView).load(item.getImgUrl()).apply(MyApplication.getGlideRequestOptions()).into(imageGoodsView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_category;
    }
}
