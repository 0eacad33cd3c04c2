/*
 * Builds a share poster on a background thread. It loads two images with Glide, stacks a cached QR
 * code of the url and the second image onto the first, draws a promo-code label and footer text,
 * then hands the bitmap to the callback. Setting the callback is what starts the work, and the
 * callback is then invoked on that worker thread, not the UI thread.
 */
package cn.obbelix;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.content.ContextCompat;

import cn.yzgx.R;

import com.app.MyApplication;
import com.bumptech.glide.Glide;

import java.util.concurrent.ExecutionException;

public class PosterBuilder {
    public interface PosterCallback {
        void onPosterReady(Bitmap bitmap);
    }

    private String url;
    private String firstImageUrl;
    private String secondImageUrl;
    private Bitmap qrBitmap;
    private Context context;
    private PosterCallback callback;
    private String code;
    /**
     * Text size in dp for both the label and the footer.
     */
    private final int size = 14;
    private final int paddingLeft = 8;
    /**
     * Gap in dp between the footer baseline and the bottom edge.
     */
    private final int paddingBottom = 25;

    public PosterBuilder(Context context, String url, String code, String firstImageUrl, String secondImageUrl) {
        this.context = context;
        this.url = url;
        this.firstImageUrl = firstImageUrl;
        this.secondImageUrl = secondImageUrl;
        this.code = code;
    }

    public void setCallback(PosterCallback callback) {
        this.callback = callback;
        // Generation starts here, once the callback is set; it is read only once, on the worker thread.
        startGenerate();
    }

    private void startGenerate() {
        new Thread(() -> deliverPoster()).start();
    }

    private void deliverPoster() {
        // The callback is read once into a local, so a later setCallback cannot swap it mid-run.
        PosterCallback callback = this.callback;
        if (callback != null) {
            Bitmap posterBitmap = composePoster(firstImageUrl, secondImageUrl);
            callback.onPosterReady(posterBitmap);
        }
    }

    /**
     * 二维码区域
     */
    private Bitmap getQrBitmap() {
        // Built on first use at 120 dp square and kept for this builder, so repeated compositions
        // reuse one QR bitmap.
        if (qrBitmap == null) {
            int qrSize = BitmapUtils.dpToPx(120);
            qrBitmap = BitmapUtils.createQrCode(url, qrSize, qrSize);
        }
        return qrBitmap;
    }

    /**
     * 合成海报图片
     */
    private Bitmap composePoster(String firstImageUrl, String secondImageUrl) {
        //二维码
        Bitmap qrBitmap = getQrBitmap();
        //第一张图片
        Bitmap firstBitmap = loadBitmap(firstImageUrl);
        //第二张图片
        Bitmap secondBitmap = loadBitmap(secondImageUrl);
        //第一张底部二维码图片合成
        Bitmap backBitmap = BitmapUtils.overlayBottomCenter(firstBitmap, qrBitmap, 50);
        //第二张顶部头部图片合成
        backBitmap = BitmapUtils.overlayTopCenter(backBitmap, secondBitmap, 50);
        //标签
        int labelColor = ContextCompat.getColor(MyApplication.getInstance(), R.color.white);
        // The offset is the QR pixel height halved plus 50, then read as dp. At density 3 the QR
        // is 360px, giving 230dp = 690px above the bottom, which is above the QR's top edge at 150
        // + 360 = 510px.
        backBitmap = BitmapUtils.drawLabelBottomCenter(backBitmap, getCodeLabel(), size, labelColor, qrBitmap.getHeight() / 2 + 50);
        //备注
        int drawColor = ContextCompat.getColor(MyApplication.getInstance(), R.color.txtColor_txt2);
        backBitmap = BitmapUtils.drawTextBottomCenter(backBitmap, getFooterText(), size, drawColor, paddingBottom);
        return backBitmap;
    }

    /**
     * 加载图片
     */
    private Bitmap loadBitmap(String imageUrl) {
        try {
            // submit().get() blocks until Glide finishes, which is why composition runs on the
            // worker thread; on failure the method returns null.
            return Glide.with(context).asBitmap().load(imageUrl).submit().get();
        } catch (InterruptedException | ExecutionException e) {
            e.printStackTrace();
        }
        return null;
    }
    /**
     * 获取推广码
     */
    private String getCodeLabel() {
        return "推广码:" + code;
    }
    /**
     * 获取二维码底部文本
     */
    private String getFooterText() {
        return "1.扫描二维码 2.下载示例商城 3.登录";
    }
}
