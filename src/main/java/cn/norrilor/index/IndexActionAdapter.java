/*
 * Grid adapter for the home action items: each BeanAd binds its picture through Glide with the
 * app's shared request options and its name as the title. It installs its own click handler, which
 * opens the item through ActivityMain.handleAdClick. F_index fills it with setItems from the type
 * 3 image request.
 */
package cn.norrilor.index;

import android.content.Context;
import android.widget.ImageView;
import android.widget.TextView;

import cn.landerix.ParserJson.BeanAd;
import cn.norrilor.ActivityMain;
import cn.yzgx.R;

import com.app.MyApplication;
import com.bumptech.glide.Glide;
import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;

public class IndexActionAdapter extends ClickableRecyclerAdapter<BeanAd> {

    public IndexActionAdapter(Context context) {
        super(context);
        // Click handling is registered here, so F_index does not attach a listener to this
        // adapter.
        this.setItemClickListener(new ItemClickListener<BeanAd>() {
            @Override
            public void onItemClick(int position, BeanAd item) {
                openAd(item);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_index_action;
    }

    @Override
    public void onBindItem(SparseViewHolder holder, int position) {
        BeanAd beanAd = items.get(position);
        ImageView imgLogo = holder.findView(R.id.img_logo);
        TextView title = holder.findView(R.id.txt_title);
        // The shared options from MyApplication apply to every action icon.
        Glide.with(mContext).load(beanAd.getPic()).apply(MyApplication.getGlideRequestOptions()).into(imgLogo);
        // The concatenation turns the name into a String, so a null name shows as "null".
        title.setText(beanAd.getName() + "");
    }

    @Override
    public void handleHolder(SparseViewHolder holder) {
        super.handleHolder(holder);
    }

    private void openAd(BeanAd beanAd) {
        ActivityMain.handleAdClick(mContext, beanAd);
    }
}
