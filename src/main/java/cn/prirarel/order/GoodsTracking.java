/*
 * Draws a three-step order progress indicator. Labels are set in equal columns, with a connecting
 * line segment and status icon under each. Columns up to the progress index use the selected color
 * and done icon; the rest use the unselected color and pending icon. onDraw must call drawLabels
 * before drawProgressBar, because drawLabels computes the textBaseline that positions the line and
 * icons. setProgress takes a 1-based step and triggers a redraw from any thread.
 */
package cn.prirarel.order;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import cn.yzgx.R;

import com.tools.DisplayUtils;

public class GoodsTracking extends View {

    /**
     * The array length sets the column count; each label, line segment and icon is centered in its
     * own column.
     */
    private String[] labels = {"提交订单", "配送中", "交易完成"};
    /**
     * Zero-based index of the last highlighted step; -1 highlights none.
     */
    private int progress = -1;
    private int textSize = 14;
    /**
     * Written in drawLabels and read in drawProgressBar as the top of the icon row.
     */
    private int textBaseline;
    private int width;
    private int height;
    private int lineHeight;
    private Paint linePaint;
    private Paint bitmapPaint;
    private Paint textPaint;
    private int selectedColor;
    private int unselectedColor;
    private int bgColor;

    public GoodsTracking(Context context) {
        super(context, null);
        this.init();
    }

    public GoodsTracking(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        this.init();
    }

    public GoodsTracking(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.init();
    }

    private void init() {
        Context context = this.getContext();
        this.bgColor = ContextCompat.getColor(context, R.color.white);
        this.selectedColor = ContextCompat.getColor(context, R.color.red);
        this.unselectedColor = ContextCompat.getColor(context, R.color.colorTextAssistant);
        this.setBackgroundColor(this.bgColor);
        this.bitmapPaint = new Paint();
        this.bitmapPaint.setAntiAlias(true);
        this.lineHeight = DisplayUtils.dp2px(context, 2);
        this.linePaint = new Paint();
        this.linePaint.setStyle(Paint.Style.FILL);
        this.linePaint.setStrokeWidth(this.lineHeight);

        this.textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        this.textPaint.setTextSize(DisplayUtils.sp2px(this.getContext(), this.textSize));
        this.textPaint.setColor(this.unselectedColor);
    }

    /**
     * Defaults to the screen width and 100dp height, then lets the measure spec adjust each. The
     * results are kept in width and height for drawing.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.width = this.getResources().getDisplayMetrics().widthPixels;
        this.height = DisplayUtils.dp2px(this.getContext(), 100);
        int measuredWidth = this.width;
        int measuredHeight = this.height;
        measuredWidth = this.resolveWidth(measuredWidth, widthMeasureSpec);
        this.width = measuredWidth;
        measuredHeight = this.resolveHeight(measuredHeight, heightMeasureSpec);
        this.height = measuredHeight;
        this.setMeasuredDimension(measuredWidth, measuredHeight);
    }

    private int resolveWidth(int result, int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        // UNSPECIFIED falls through to break, keeping the larger of default and spec.
        // AT_MOST returns the default, ignoring the limit.
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                result = Math.max(result, specSize);
            case 1:
            default:
                break;
            // this.width still holds the screen width set in onMeasure at this point, so
            // wrap_content measures as full screen width.
            case MeasureSpec.AT_MOST:
                result = this.width;
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
        }

        return result;
    }

    private int resolveHeight(int result, int measureSpec) {
        int mode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);
        switch (mode) {
            case MeasureSpec.UNSPECIFIED:
                result = Math.max(result, specSize);
            case 1:
            default:
                break;
            case MeasureSpec.AT_MOST:
                result = this.height;
                break;
            case MeasureSpec.EXACTLY:
                result = specSize;
        }

        return result;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        this.drawLabels(canvas);
        this.drawProgressBar(canvas);
    }

    /**
     * Each label is centered in its column. For example, width 1080 gives 360px columns, and a
     * 120px-wide label starts at index × 360 + 120. The baseline is the font height plus 16dp and
     * is the same for every label.
     */
    private void drawLabels(Canvas canvas) {
        int columnWidth = this.width / this.labels.length;
        int topMargin = DisplayUtils.dp2px(this.getContext(), 16);
        for (int index = 0; index < this.labels.length; ++index) {
            if (index <= this.progress) {
                this.textPaint.setColor(this.selectedColor);
            } else {
                this.textPaint.setColor(this.unselectedColor);
            }

            Paint.FontMetricsInt fontMetrics = this.textPaint.getFontMetricsInt();
            int textHeight = fontMetrics.bottom - fontMetrics.top;
            Rect bounds = new Rect();
            this.textPaint.getTextBounds(this.labels[index], 0, this.labels[index].length(), bounds);
            int textWidth = bounds.right - bounds.left;
            this.textBaseline = textHeight + topMargin;
            canvas.drawText(this.labels[index], index * columnWidth + (columnWidth - textWidth) / 2, this.textBaseline, this.textPaint);
        }

    }

    /**
     * Icons sit 16dp below the label baseline. Each column's line segment is drawn before its
     * icon, so the icon covers the line's middle.
     */
    private void drawProgressBar(Canvas canvas) {
        int columnWidth = this.width / this.labels.length;
        int topMargin = DisplayUtils.dp2px(this.getContext(), 16);
        Bitmap doneIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.jinduquanon);
        int iconWidth = doneIcon.getWidth();
        int iconHeight = doneIcon.getHeight();
        Bitmap pendingIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.jinduquan);
        int lineY = this.textBaseline + topMargin + (iconHeight - this.lineHeight) / 2;
        for (int index = 0; index < this.labels.length; ++index) {
            int columnLeft = index * columnWidth;
            int iconLeft = columnWidth * index + (columnWidth - iconWidth) / 2;
            if (index <= this.progress) {
                this.linePaint.setColor(this.selectedColor);
                canvas.drawLine(columnLeft, lineY, (index + 1) * columnWidth, lineY, this.linePaint);
                canvas.drawBitmap(doneIcon, iconLeft, this.textBaseline + topMargin, this.bitmapPaint);
            } else {
                this.linePaint.setColor(this.unselectedColor);
                canvas.drawLine(columnLeft, lineY, (index + 1) * columnWidth, lineY, this.linePaint);
                canvas.drawBitmap(pendingIcon, iconLeft, this.textBaseline + topMargin, this.bitmapPaint);
            }
        }

        // Paints background color over the padding areas below the labels, hiding the line ends
        // there; drawLabels resets textPaint's color on the next draw.
        this.textPaint.setColor(this.bgColor);
        canvas.drawRect(0.0F, this.textBaseline, this.getPaddingLeft(), this.height, this.textPaint);
        canvas.drawRect(this.width - this.getPaddingRight(), this.textBaseline, this.width, this.height, this.textPaint);
    }


    /**
     * Converts a 1-based step to the stored index. For example, 2 highlights the first two
     * columns, and 0 highlights none.
     */
    public void setProgress(int progress) {
        this.progress = progress-1;
        this.postInvalidate();
    }


}
