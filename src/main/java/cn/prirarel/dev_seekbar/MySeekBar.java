/*
 * Draws a horizontal slider with a gradient track, a numbered scale, round caps at both track ends
 * and a bitmap thumb that shows the current value as text. Touches are turned into a value by
 * handleTouchX, which stores it through setSelectProgress without notifying and requests a redraw.
 * The listener hears the final value only on ACTION_UP. Each draw recomputes track bounds and
 * thumb position from the size kept by onSizeChanged. It also stores viewWidthPx, so touch mapping
 * uses the width from the latest draw.
 */
package cn.prirarel.dev_seekbar;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import cn.yzgx.R;

import java.math.BigDecimal;

/**
 * SeekBar that echos changes to selected value and gives a visual
 * indication of the selectable range.
 */
public class MySeekBar extends View {
    private static final String TAG = MySeekBar.class.getSimpleName();

    /**
     * Track height in pixels; updateLayout lowers it to the view height if needed, and draw uses
     * half of it as the corner radius.
     */
    private float barHeight = dp2px(30);
    /**
     * Set only by updateLayout during draw; handleTouchX and drawScale read viewWidthPx, so they
     * see 0 until the first draw has run.
     */
    private int viewWidthPx, viewHeightPx;
    /**
     * Inclusive value range; setProgressInternal clamps to it, and updateLayout divides by max
     * minus min, so the two must differ.
     */
    private int maxProgress = 60;
    private int minProgress = 0;

    /**
     * Height the thumb bitmap is scaled to; the track, scale and end caps are inset by half of it
     * at each end.
     */
    private int thumbSize = dp2px(50);

    private Paint trackPaint;
    private Paint linePaint;
    private Paint textPaint;
    private RectF trackRect;

    /**
     * Left edge of the thumb bitmap, derived from progress on every draw.
     */
    private float thumbX;
    private int viewWidth;

    private int viewHeight;
    private boolean dragging;
    private int progress;

    private OnProgressChangeListener progressListener;

    public void setOnProgressChangeListener(OnProgressChangeListener progressListener) {
        this.progressListener = progressListener;
    }

    public MySeekBar(Context context) {
        this(context, null);
    }

    public MySeekBar(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MySeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        trackPaint = new Paint();
        trackPaint.setStyle(Paint.Style.FILL);
        trackPaint.setAntiAlias(true);
        trackRect = new RectF();

        linePaint = new Paint();

        linePaint.setColor(ContextCompat.getColor(getContext(), R.color.txtColor_txt));
        linePaint.setStyle(Paint.Style.FILL);

        linePaint.setAntiAlias(true);

        textPaint = new Paint();
        textPaint.setTextAlign(Paint.Align.CENTER);

        textPaint.setColor(Color.WHITE);

        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setTextSize(sp2px(14));

        textPaint.setAntiAlias(true);

    }


    /**
     * Maps progress to a thumb position across width minus thumbSize. For example, with progress
     * 30, range 0..60, width 1080 and thumbSize 150, it gives 30/60 × 930 + padding (2dp), so 465
     * plus padding.
     */
    private void updateLayout(int width, int height) {
        viewWidthPx = width;
        viewHeightPx = height;

        int padding = dp2px(2);
        if (barHeight > viewHeightPx) barHeight = viewHeightPx;


        int top = dp2px(10);
        trackRect.set(thumbSize / 2, top, width - thumbSize / 2, top + barHeight);

        thumbX = ((float) (progress - minProgress) / (maxProgress - minProgress)) * (width - thumbSize) + padding;
    }

    /**
     * Rebuilt on every draw, so a change of enabled state shows on the next frame; the gradient
     * runs diagonally across trackRect, which updateLayout must set first.
     */
    private void updateGradient() {
        int[] colors;
        if (isEnabled()) {
            colors = new int[]{0xFF42EA9C, 0xFF88E37A, 0xFF3FDC83};
        } else {
            colors = new int[]{0xFFCCCCCC, 0xFFCCCCCC, 0xFFCCCCCC};
        }
        float[] positions = new float[]{0.0f, 0.5f, 1.0f};
        Shader gradient = new LinearGradient(
                trackRect.left, trackRect.top,
                trackRect.right, trackRect.bottom,
                colors, positions, Shader.TileMode.CLAMP);
        trackPaint.setShader(gradient);
    }

    /**
     * EXACTLY never returns less than the default; AT_MOST and UNSPECIFIED always return the
     * default, so wrap_content ignores the parent's limit.
     */
    private int measureSize(int measureSpec, int defaultSize) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);

        switch (mode) {
            case MeasureSpec.EXACTLY:
                return size < defaultSize ? defaultSize : size;
            case MeasureSpec.AT_MOST:
                return defaultSize;
            case MeasureSpec.UNSPECIFIED:
                return defaultSize;
            default:
                return defaultSize;
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = measureSize(widthMeasureSpec, dp2px(300));
        int height = measureSize(heightMeasureSpec, dp2px(100));
        setMeasuredDimension(width, height);
    }

    /**
     * Only records the new size; bounds are derived later in draw through updateLayout.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        viewWidth = w;
        viewHeight = h;


    }


    /**
     * Draw order puts the track first, then scale and caps, then the thumb, so the thumb and its
     * label are painted over everything else.
     */
    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        updateLayout(viewWidth, viewHeight);
        updateGradient();


        int barRadius = (int) (barHeight / 2);
        canvas.drawRoundRect(trackRect, barRadius, barRadius, trackPaint);


        drawScale(canvas);

        drawThumb(canvas);
    }




    /**
     * Returning false when disabled lets the event pass to other views. Asking the parent not to
     * intercept keeps a scrolling container from taking over a horizontal drag.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }


        getParent().requestDisallowInterceptTouchEvent(true);

        float touchX = event.getX();
        event.getY();

        int action = event.getAction();

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                dragging = true;

                handleTouchX(touchX);

                return true;

            case MotionEvent.ACTION_MOVE:

                getParent().requestDisallowInterceptTouchEvent(true);
                dragging = true;

                handleTouchX(touchX);

                return true;

            // The listener gets the current value on every release, even if the drag did not
            // change it; the parent may intercept again afterwards.
            case MotionEvent.ACTION_UP:
                dragging = false;

                if (progressListener != null) {
                    progressListener.onProgressChanged(progress);
                }

                getParent().requestDisallowInterceptTouchEvent(false);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Triggers a redraw so updateGradient picks the enabled or disabled colors.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        postInvalidate();
    }

    /**
     * The current progress is not clamped here; it is clamped only on the next setSelectProgress.
     */
    public void setMaxProgress(int max) {
        this.maxProgress = max;
        postInvalidate();
    }

    public int getMaxProgress() {
        return maxProgress;
    }

    public boolean isDragging() {
        return dragging;
    }

    /**
     * Converts a touch x into a value over the track width (view width minus thumbSize), rounding
     * half up. For example, with width 1080, thumbSize 150 and max 60, a touch at 540 gives
     * (540-75)/930 × 60 = 30.
     */
    private void handleTouchX(float touchX) {
        getPaddingLeft();
        float availableWidth = viewWidthPx;

        float offset = thumbSize / 2;
        availableWidth = availableWidth - thumbSize;


        float x = touchX - offset;

        int newValue = progress;
        // Touches left of the track start give 0, and results above max are capped; storing only a
        // changed value avoids redundant redraws.
        if (touchX >= offset) {
            double d = x / availableWidth * maxProgress;
            BigDecimal bigDecimal = new BigDecimal(d).setScale(0, BigDecimal.ROUND_HALF_UP);
            newValue = bigDecimal.intValue();


            if (newValue > maxProgress) {
                newValue = maxProgress;
            }
        } else if (touchX < offset) {
            newValue = 0;
        }

        if (newValue != progress) {
            setSelectProgress(newValue, false);
        }
    }

    /**
     * Clamps, optionally notifies with the clamped value, then invalidates; invalidate must run on
     * the UI thread, unlike postInvalidate.
     */
    public void setSelectProgress(int progress, boolean notify) {
        setProgressInternal(progress);

        if (progressListener != null && notify) {
            progressListener.onProgressChanged(this.progress);
        }
        invalidate();
    }

    /**
     * Clamps into [minProgress, maxProgress].
     */
    private void setProgressInternal(int progress) {
        this.progress = progress;

        if (this.progress > maxProgress) {
            this.progress = maxProgress;
        } else if (this.progress <= minProgress) {
            this.progress = minProgress;
        }
    }

    /**
     * Draws vertical lines at both track ends, a horizontal scale line at thumbSize+10dp, and a
     * tick with a label every 10 units.
     */
    private void drawScale(Canvas canvas) {
        int top = dp2px(25);
        int offset = thumbSize / 2;
        int left = offset;
        int right = viewWidthPx - offset;
        int bottom = dp2px(70);

        linePaint.setColor(ContextCompat.getColor(getContext(), R.color.txtColor_bar));
        canvas.drawLine(left, top, left, top + bottom, linePaint);
        canvas.drawLine(right, top, right, top + bottom, linePaint);

        drawEndCaps(canvas);

        int dp10 = dp2px(10);
        int scaleY = thumbSize + dp10;
        canvas.drawLine(left, scaleY, right, scaleY, linePaint);

        // The number of segments is max/10 rounded up. For example, max 60 gives 6 segments
        // labelled 0..60, and max 65 gives 7 segments labelled 0..70.
        int miniScale = 10;
        int size = maxProgress / miniScale;
        if (maxProgress % miniScale != 0) size++;

        // Integer division makes the ticks slightly shorter than the track when the width does not
        // split evenly.
        int scaleSpanX = (viewWidthPx - thumbSize) / size;

        int len = dp10;

        for (int i = 0; i <= size; i++) {
            int scaleX = i * scaleSpanX + thumbSize / 2;
            canvas.drawLine(scaleX, scaleY, scaleX, scaleY + len, linePaint);
            linePaint.setTextSize(sp2px(14));

            canvas.drawText(String.valueOf(i * miniScale), scaleX - dp2px(7), scaleY + len + len, linePaint);
        }
    }


    /**
     * Each cap is a 10dp-radius circle centered on the scale line at a track end, filled by a
     * radial gradient that has the same center and radius.
     */
    private void drawEndCaps(Canvas canvas) {
        int diameter = thumbSize;
        int radius = diameter / 2;

        int[] colors = {0xFF00FF00, 0xFFFFFFFF, 0x00000000};


        float[] lineProgress = {0.1f, 0.7f, 1f};

        RadialGradient radialGradient = new RadialGradient(radius, thumbSize + dp2px(10), dp2px(10), colors, lineProgress, Shader.TileMode.REPEAT);
        Paint paint = new Paint();
        paint.setShader(radialGradient);

        canvas.drawCircle(radius, thumbSize + dp2px(10), dp2px(10), paint);

        paint.setShader(new RadialGradient(viewWidthPx - thumbSize / 2, thumbSize + dp2px(10), dp2px(10), colors, lineProgress, Shader.TileMode.REPEAT));

        canvas.drawCircle(viewWidthPx - thumbSize / 2, thumbSize + dp2px(10), dp2px(10), paint);
    }

    /**
     * Decodes and scales the thumb resource on every draw, recycling both bitmaps after use. The
     * progress number is then drawn centered on the thumb.
     */
    private void drawThumb(Canvas canvas) {
        Bitmap original = BitmapFactory.decodeResource(getResources(), R.drawable.kzqtwd_btn_15);
        int width = original.getWidth();
        int height = original.getHeight();

        int finalHeight = thumbSize;
        // Scales uniformly to height thumbSize and keeps the aspect ratio. For example, a 100×120
        // image with thumbSize 150 becomes 125×150.
        float scale = finalHeight / (float) height;
        int finalWidth = (int) (width * scale);

        Matrix matrix = new Matrix();
        matrix.postScale(scale, scale);
        Bitmap bitmap = Bitmap.createBitmap(original, 0, 0, width, height, matrix, true);
        original.recycle();


        Rect src = new Rect();
        src.left = (int) thumbX;
        src.top = 0;
        src.right = src.left + finalWidth;
        src.bottom = finalHeight;

        RectF dst = new RectF();
        dst.left = (int) thumbX;
        dst.top = 0;
        dst.right = finalWidth + thumbX;
        dst.bottom = finalHeight;


        canvas.drawBitmap(bitmap, null, dst, linePaint);
        bitmap.recycle();
        Paint.FontMetricsInt fontMetricsInt = textPaint.getFontMetricsInt();
        // Centers the text vertically in dst: the midpoint of dst minus half the font's top+bottom
        // puts the glyph box's middle at the rect's middle.
        int baseLine = (int) ((dst.bottom + dst.top - fontMetricsInt.bottom - fontMetricsInt.top) / 2);
        canvas.drawText(String.valueOf(progress), dst.centerX(), baseLine, textPaint);
    }


    /**
     * Uses system display metrics rather than the view's context, and truncates the result toward
     * zero.
     */
    public static int dp2px(int dpValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dpValue, Resources.getSystem().getDisplayMetrics());
    }

    public static int sp2px(int spValue) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                spValue, Resources.getSystem().getDisplayMetrics());
    }


    /**
     * Called with the clamped value on touch release, or from setSelectProgress when notify is
     * true.
     */
    public interface OnProgressChangeListener {
        void onProgressChanged(int progress);
    }
}
