/*
 * A custom image view that measures itself from its width alone, so its height follows the width
 * it is given and the height spec from the parent is ignored.
 */
package cn.cyladex.lija.myui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 正方形图片
 */
public class ImageGoodsView extends ImageView {

    public ImageGoodsView(Context context) {
        super(context);
    }

    public ImageGoodsView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ImageGoodsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public ImageGoodsView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Passes the width spec as both dimensions and does not call super, so whatever height the
     * layout asks for is discarded.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        //宽度等于高度
        setMeasuredDimension(widthMeasureSpec, widthMeasureSpec);
    }
}
