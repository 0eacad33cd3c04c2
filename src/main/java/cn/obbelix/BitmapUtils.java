package cn.obbelix;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import com.app.MyApplication;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.Hashtable;

public class BitmapUtils {
    /**
     * 创建二维码
     */
    public static Bitmap createQrCode(String src, int width, int height) {
        // Uses the "H" error correction level, the highest one in ZXing, and a 2-module quiet
        // zone.
        return encodeQrCode(src, width, height, "UTF-8", "H", "2", 0xFF000000, Color.WHITE);
    }

    /**
     * 创建二维码的矩阵bitmap
     */
    public static Bitmap encodeQrCode(String src, int width, int height, String charSet, String correctLev, String margin, int colorBlack, int colorWhite) {
        // Empty content or a negative size gives null instead of an exception.
        if (TextUtils.isEmpty(src) || width < 0 || height < 0) {
            return null;
        }
        try {
            Hashtable<EncodeHintType, String> hashTable = new Hashtable<>();
            if (!TextUtils.isEmpty(charSet)) {
                /** 指定字符编码 */
                hashTable.put(EncodeHintType.CHARACTER_SET, charSet);
            }
            if (!TextUtils.isEmpty(correctLev)) {
                /** 指定二维码的纠错等级 */
                hashTable.put(EncodeHintType.ERROR_CORRECTION, correctLev);
            }
            if (!TextUtils.isEmpty(margin)) {
                /** 指定二维码四周白色区域的大小*/
                hashTable.put(EncodeHintType.MARGIN, margin);
            }
            QRCodeWriter qrCodeWriter = new QRCodeWriter();
            BitMatrix bitMatrix = qrCodeWriter.encode(src, BarcodeFormat.QR_CODE, width, height, hashTable);
            // Pixels are stored row by row. With width 240, row 1 and col 3 go to index 243. Note
            // that bitMatrix.get takes the column first.
            int[] pixels = new int[width * height];
            for (int row = 0; row < height; row++) {
                for (int col = 0; col < width; col++) {
                    if (bitMatrix.get(col, row)) {
                        pixels[row * width + col] = colorBlack;
                    } else {
                        pixels[row * width + col] = colorWhite;
                    }
                }
            }
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
            return bitmap;
        } catch (WriterException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 覆盖组合位图
     *
     * @param sourceBitmap 源位图
     * @param stackBitmap  覆盖位图
     * @param x            水平偏移(dp)
     * @param y            垂直偏移(dp)
     */
    public static Bitmap overlayAt(Bitmap sourceBitmap, Bitmap stackBitmap, int x, int y) {
        // Offsets are in dp and turned into pixels here. The other overlay helpers take pixels or
        // compute them.
        return drawOverlay(sourceBitmap, stackBitmap, dpToPx(x), dpToPx(y));
    }

    /**
     * 覆盖组合位图
     *
     * @param sourceBitmap 源位图
     * @param stackBitmap  覆盖位图
     * @param x            水平位置的像素值
     * @param y            垂直位置的像素值
     */
    private static Bitmap drawOverlay(Bitmap sourceBitmap, Bitmap stackBitmap, int x, int y) {
        // The result is a new ARGB_8888 bitmap the size of the source. The source itself is never
        // drawn on. Parts of the overlay outside the source are clipped.
        if (sourceBitmap == null) {
            return null;
        }
        Bitmap destBitmap = Bitmap.createBitmap(sourceBitmap.getWidth(), sourceBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(destBitmap);
        canvas.drawBitmap(sourceBitmap, 0, 0, null);
        canvas.drawBitmap(stackBitmap, x, y, null);
        //保存
        canvas.save();
        //恢复
        canvas.restore();
        return destBitmap;
    }


    /**
     * 右下角
     * 覆盖组合位图
     *
     * @param sourceBitmap 源位图
     * @param stackBitmap  覆盖位图
     * @param x            距右边的偏移(dp)
     * @param y            距底部的偏移(dp)
     */
    public static Bitmap overlayBottomRight(Bitmap sourceBitmap, Bitmap stackBitmap, int x, int y) {
        // Places the overlay's right and bottom edges the given dp in from the source's right and
        // bottom.
        return drawOverlay(sourceBitmap, stackBitmap, sourceBitmap.getWidth() - stackBitmap.getWidth() - dpToPx(x), sourceBitmap.getHeight() - stackBitmap.getHeight() - dpToPx(y));
    }

    /**
     * 右上角
     * 覆盖组合位图
     *
     * @param sourceBitmap 源位图
     * @param stackBitmap  覆盖位图
     * @param x            距右边的偏移(dp)
     * @param y            距顶部的偏移(dp)
     */
    public static Bitmap overlayTopRight(Bitmap sourceBitmap, Bitmap stackBitmap, int x, int y) {
        return drawOverlay(sourceBitmap, stackBitmap, sourceBitmap.getWidth() - stackBitmap.getWidth() - dpToPx(x), dpToPx(y));
    }

    /**
     * 左下角
     * 覆盖组合位图
     *
     * @param sourceBitmap 源位图
     * @param stackBitmap  覆盖位图
     * @param x            距左边的偏移(dp)
     * @param y            距底部的偏移(dp)
     */
    public static Bitmap overlayBottomLeft(Bitmap sourceBitmap, Bitmap stackBitmap, int x, int y) {
        return drawOverlay(sourceBitmap, stackBitmap, dpToPx(x), sourceBitmap.getHeight() - stackBitmap.getHeight() - dpToPx(y));
    }

    /**
     * 底部居中
     * 覆盖组合位图
     *
     * @param sourceBitmap 源位图
     * @param stackBitmap  覆盖位图
     * @param y            距底部的偏移(dp)
     */
    public static Bitmap overlayBottomCenter(Bitmap sourceBitmap, Bitmap stackBitmap, int y) {
        // Here y is the gap from the bottom edge. For example, a 1080x1920 source, a 360x360
        // overlay and 50dp at density 3 (150px) give a left of 360 and a top of 1920 - 360 - 150 =
        // 1410.
        return drawOverlay(sourceBitmap, stackBitmap, (sourceBitmap.getWidth() - stackBitmap.getWidth()) / 2, sourceBitmap.getHeight() - stackBitmap.getHeight() - dpToPx(y));
    }

    /**
     * 顶部居中
     * 覆盖组合位图
     *
     * @param sourceBitmap 源位图
     * @param stackBitmap  覆盖位图
     * @param y            距顶部的偏移(dp)
     */
    public static Bitmap overlayTopCenter(Bitmap sourceBitmap, Bitmap stackBitmap, int y) {
        // Here y is the gap from the top edge. Horizontal centring rounds toward zero on odd
        // differences.
        return drawOverlay(sourceBitmap, stackBitmap, (sourceBitmap.getWidth() - stackBitmap.getWidth()) / 2, dpToPx(y));
    }

    /**
     * 居中
     * 覆盖组合位图
     *
     * @param sourceBitmap 源位图
     * @param stackBitmap  覆盖位图
     */
    public static Bitmap overlayCenter(Bitmap sourceBitmap, Bitmap stackBitmap) {
        return drawOverlay(sourceBitmap, stackBitmap, (sourceBitmap.getWidth() - stackBitmap.getWidth()) / 2, (sourceBitmap.getHeight() - stackBitmap.getHeight()) / 2);
    }

    /**
     * 左上角
     * 给图像添加水印
     *
     * @param text       标示文字
     * @param size       字体大小
     * @param color      字体颜色
     * @param horizontal 距左边的偏移(dp)
     * @param vertical   距顶部的偏移(dp)
     * @return 返回的bitmap
     */
    public static Bitmap drawTextTopLeft(Bitmap sourceBitmap, String text, int size, int color,
                                         int horizontal, int vertical) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(dpToPx(size));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        // drawText places the baseline, so the text height is added to make the top of the text
        // sit at the offset.
        return drawTextWithPaint(sourceBitmap, text, paint, bounds, dpToPx(horizontal), dpToPx(vertical) + bounds.height());
    }

    /**
     * 右下角
     * 给图像添加水印
     *
     * @param text       标示文字
     * @param size       字体大小
     * @param color      字体颜色
     * @param horizontal 距右边的偏移(dp)
     * @param vertical   距底部的偏移(dp)
     * @return 返回的bitmap
     */
    public static Bitmap drawTextBottomRight(Bitmap sourceBitmap, String text, int size, int color,
                                             int horizontal, int vertical) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(dpToPx(size));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int x = sourceBitmap.getWidth() - bounds.width() - dpToPx(horizontal);
        // The baseline sits at the offset, so descenders may reach below it.
        int y = sourceBitmap.getHeight() - dpToPx(vertical);
        return drawTextWithPaint(sourceBitmap, text, paint, bounds, x, y);
    }

    /**
     * 右上角
     * 给图像添加水印
     *
     * @param text       标示文字
     * @param size       字体大小
     * @param color      字体颜色
     * @param horizontal 距右边的偏移(dp)
     * @param vertical   距顶部的偏移(dp)
     * @return 返回的bitmap
     */
    public static Bitmap drawTextTopRight(Bitmap sourceBitmap, String text, int size, int color,
                                          int horizontal, int vertical) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(dpToPx(size));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int x = sourceBitmap.getWidth() - bounds.width() - dpToPx(horizontal);
        int y = dpToPx(vertical) + bounds.height();
        return drawTextWithPaint(sourceBitmap, text, paint, bounds, x, y);
    }

    /**
     * 左下角
     * 给图像添加水印
     *
     * @param text       标示文字
     * @param size       字体大小
     * @param color      字体颜色
     * @param horizontal 距左边的偏移(dp)
     * @param vertical   距底部的偏移(dp)
     * @return 返回的bitmap
     */
    public static Bitmap drawTextBottomLeft(Bitmap sourceBitmap, String text, int size, int color,
                                            int horizontal, int vertical) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(dpToPx(size));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int x = dpToPx(horizontal);
        int y = sourceBitmap.getHeight() - dpToPx(vertical);
        return drawTextWithPaint(sourceBitmap, text, paint, bounds, x, y);
    }

    /**
     * 底部居中
     * 给图像添加水印
     *
     * @param text       标示文字
     * @param size       字体大小
     * @param color      字体颜色
     * @param vertical   距底部的偏移(dp)
     */
    public static Bitmap drawTextBottomCenter(Bitmap sourceBitmap, String text, int size, int color,
                                              int vertical) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(dpToPx(size));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int x = (sourceBitmap.getWidth() - bounds.width()) / 2;
        int y = sourceBitmap.getHeight() - dpToPx(vertical);
        return drawTextWithPaint(sourceBitmap, text, paint, bounds, x, y);
    }

    /**
     * 中间
     * 给图像添加水印
     *
     * @param text  标示文字
     * @param size  字体大小
     * @param color 字体颜色
     * @return 返回的bitmap
     */
    public static Bitmap drawTextCenter(Bitmap sourceBitmap, String text, int size, int color) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(dpToPx(size));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int x = (sourceBitmap.getWidth() - bounds.width()) / 2;
        // Putting the baseline at (H + textHeight) / 2 centres the text bounds. For example, H
        // 1000 and height 40 give baseline 520.
        int y = (sourceBitmap.getHeight() + bounds.height()) / 2;
        return drawTextWithPaint(sourceBitmap, text, paint, bounds, x, y);
    }

    /**
     * 绘制文字到指定位置
     *
     * @param text 标示文字
     * @return 返回的bitmap
     */
    private static Bitmap drawTextWithPaint(Bitmap sourceBitmap, String text, Paint paint, Rect bounds, int x, int y) {
        // getConfig can be null for some bitmaps, so ARGB_8888 is used then.
        Bitmap.Config bitmapConfig = sourceBitmap.getConfig();
        paint.setDither(true); // 获取跟清晰的图像采样
        paint.setFilterBitmap(true);// 过滤一些
        // bitmap不可变， 复制一份bitmap用来绘制制
        sourceBitmap = sourceBitmap.copy(bitmapConfig == null ? Bitmap.Config.ARGB_8888 : bitmapConfig, true);
        Canvas canvas = new Canvas(sourceBitmap);
        // 绘制文字
        canvas.drawText(text, x, y, paint);
        return sourceBitmap;
    }

    /**
     * 左下角
     * 给图像添加上内容标签
     *
     * @param text       标示文字
     * @param size       字体大小
     * @param color      字体颜色
     * @param horizontal 距左边的偏移(dp)
     * @param vertical   距底部的偏移(dp)
     * @return 返回的bitmap
     */
    public static Bitmap drawLabelBottomLeft(Bitmap sourceBitmap, String text, int size, int color,
                                             int horizontal, int vertical) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(dpToPx(size));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int x = dpToPx(horizontal);
        int y = sourceBitmap.getHeight() - dpToPx(vertical);
        return drawLabelWithPaint(sourceBitmap, text, paint, bounds, x, y);
    }

    /**
     * 底部居中
     * 给图像添加内容标签
     *
     * @param text       标示文字
     * @param size       字体大小
     * @param color      字体颜色
     * @param vertical   距底部的偏移(dp)
     */
    public static Bitmap drawLabelBottomCenter(Bitmap sourceBitmap, String text, int size, int color,
                                               int vertical) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setTextSize(dpToPx(size));
        Rect bounds = new Rect();
        paint.getTextBounds(text, 0, text.length(), bounds);
        int x = (sourceBitmap.getWidth() - bounds.width()) / 2;
        int y = sourceBitmap.getHeight() - dpToPx(vertical);
        return drawLabelWithPaint(sourceBitmap, text, paint, bounds, x, y);
    }

    /**
     * 绘制标示到指定位置
     *
     * @param text 标示文字
     * @return 返回的bitmap
     */
    private static Bitmap drawLabelWithPaint(Bitmap sourceBitmap, String text, Paint paint, Rect bounds, int x, int y) {
        Bitmap.Config bitmapConfig = sourceBitmap.getConfig();
        paint.setDither(true); // 获取跟清晰的图像采样
        paint.setFilterBitmap(true);// 过滤一些
        // bitmap不可变， 复制一份bitmap用来绘制制
        sourceBitmap = sourceBitmap.copy(bitmapConfig == null ? Bitmap.Config.ARGB_8888 : bitmapConfig, true);
        Canvas canvas = new Canvas(sourceBitmap);
        canvas.save();
        // 绘制矩形
        Paint labelPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        labelPaint.setStyle(Paint.Style.FILL);
        // The colour is semi-transparent black (alpha 0xAA).
        labelPaint.setColor(Color.parseColor("#aa000000"));
        // The background pads the text by 10dp left and right and 5dp above and below, measured
        // from the baseline.
        RectF rect = new RectF(x - dpToPx(10), y - bounds.height() - dpToPx(5), x + bounds.width() + dpToPx(10), y + dpToPx(5));
        canvas.drawRoundRect(rect, dpToPx(10), dpToPx(10), labelPaint);
        canvas.restore();
        // 绘制文字
        canvas.drawText(text, x, y, paint);
        return sourceBitmap;
    }

    /**
     * 对图片进行拉伸或缩放
     *
     * @param bitmap      要拉伸或缩放的图片
     * @param scaleWidth  目标宽度
     * @param scaleHeight 目标高度
     * @return 拉伸或缩放后的图片
     * 返回的bitmap, nullable
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, double scaleWidth, double scaleHeight) {
        // A zero target or a null bitmap returns the input unchanged.
        if (scaleWidth == 0 || scaleHeight == 0 || bitmap == null) {
            return bitmap;
        }
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        Matrix matrix = new Matrix();
        // Targets are in pixels. For example, 200x100 scaled to 400 by 50 gives factors 2.0 and
        // 0.5.
        matrix.postScale((float) (scaleWidth / width), (float) (scaleHeight / height)); // 长和宽放大缩小的比例
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }

    /**
     * dp转px
     */
    public static int dpToPx(float dp) {
        float density = MyApplication.getInstance().getResources().getDisplayMetrics().density;
        // Adding 0.5 rounds positive values to the nearest pixel. For example, 14dp at density
        // 2.75 gives 38.5 + 0.5, which becomes 39.
        return (int) (dp * density + 0.5f);
    }
}
