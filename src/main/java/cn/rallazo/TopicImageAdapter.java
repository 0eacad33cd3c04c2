/*
 * Shows a list of ad images, each stretched to the full screen width with its aspect ratio kept.
 * Each bind loads the picture with Glide as a bitmap into a ScaledBitmapTarget, which sets the
 * ImageView's layout size from the bitmap's proportions and then shows it. The target is kept in
 * the view's tag so the next bind of that view can cancel it.
 */
package cn.rallazo;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.landerix.ParserJson.BeanAd;
import cn.yzgx.R;

import com.app.DensityUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;

import java.io.ByteArrayOutputStream;

public class TopicImageAdapter extends ClickableRecyclerAdapter<BeanAd> {
    /**
     * Taken as the first element of DensityUtils.getScreenSize and used as the target width for
     * every image.
     */
    int screenWidth;

    public TopicImageAdapter(Context context) {
        super(context);
        screenWidth = DensityUtils.getScreenSize(context)[0];
    }

    @Override
    public void onBindItem(SparseViewHolder holder, final int position) {

        final BeanAd beanAd = items.get(position);
        ImageView img = holder.findView(R.id.img);

        RequestManager requestManager = Glide.with(mContext);
        // Concatenating with an empty string turns a null picture into the text "null".
        RequestBuilder requestBuilder = requestManager.asBitmap().load("" + beanAd.getPic());
        // A new target per bind, with compression off. The view keeps it in its tag, so a rebind
        // first cancels the earlier load, whose late bitmap would cover the new item.
        requestManager.clear((ScaledBitmapTarget) img.getTag());
        img.setTag(requestBuilder.into(new ScaledBitmapTarget(img, screenWidth, false)));
    }

    /**
     * Static, so the target holds no reference to the adapter, only to the view and its sizing
     * values.
     */
    public static class ScaledBitmapTarget extends SimpleTarget<Bitmap> {
        ImageView imageView;
        int screenWidth;
        boolean compressImage;

        public ScaledBitmapTarget(ImageView imageView, int screenWidth, boolean compressImage) {
            this.imageView = imageView;
            this.screenWidth = screenWidth;
            this.compressImage = compressImage;
        }

        @Override
        public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
            // The cast requires the ImageView's parent to be a FrameLayout.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) imageView.getLayoutParams();
            if (compressImage) {
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 70, stream);
            }

            layoutParams.width = screenWidth;
            // Multiplies before dividing so integer division loses less. Example: width 1080 and a
            // 600x400 bitmap give 1080 * 400 / 600 = 720.
            layoutParams.height = screenWidth * bitmap.getHeight() / bitmap.getWidth();
            imageView.setLayoutParams(layoutParams);
            imageView.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onViewRecycled(SparseViewHolder holder) {
        // Only defers to the base class; a pending load is cancelled on the view's next bind
        // instead.
        super.onViewRecycled(holder);
    }

    @Override
    public int getLayoutId() {
        // The layout must hold an ImageView with id img inside a FrameLayout.
        return R.layout.item_img_topic_detail;
    }
}
