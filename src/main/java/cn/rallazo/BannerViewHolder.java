/*
 * Page holder for a ConvenientBanner carousel. createView inflates the page and keeps its
 * ImageView, and UpdateUI puts the page's bitmap into that view, so createView must run first on
 * the same holder.
 */
package cn.rallazo;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import cn.yzgx.R;

import com.bigkoo.convenientbanner.holder.Holder;

public class BannerViewHolder implements Holder<Bitmap> {
    //定义内容控件
    ImageView bannerImage;

    @Override
    public View createView(Context context) {
        //返回页面布局文件
        View view = LayoutInflater.from(context).inflate(R.layout.item_banner_img, null);
        bannerImage = (ImageView) view.findViewById(R.id.banner_img);
        return view;
    }

    @Override
    public void UpdateUI(Context context, int position, Bitmap data) {
        // Relies on bannerImage having been set by createView.
        bannerImage.setImageBitmap(data);
    }
}
