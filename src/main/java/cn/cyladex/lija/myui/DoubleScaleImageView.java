/*
 * An ImageView that feeds its touches to a GestureDetector and reports single and double taps to
 * one DoubleClickListener. The detector is built in the constructor and gets events only while a
 * listener is set. OnTapListener lets callers implement onSingleTap and onDoubleTap instead, with
 * defaults that forward the DoubleClickListener calls.
 */
package cn.cyladex.lija.myui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * ImageView that tells a single tap from a double tap.
 */
public class DoubleScaleImageView extends ImageView {
    private DoubleClickListener doubleClickListener;
    private final GestureDetector detector;

    public DoubleScaleImageView(Context context) {
        this(context, null);
    }

    public DoubleScaleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true makes detector.onTouchEvent treat the down as handled, so the
                // view keeps getting the rest of the gesture.
                return true;
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (doubleClickListener != null) doubleClickListener.onSingleClick();
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (doubleClickListener != null) doubleClickListener.onDoubleClick();
                return true;
            }
        });
    }

    public void setDoubleClickListener(DoubleClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Without a listener the view behaves as a plain ImageView and the row gets the touch.
        if (doubleClickListener == null) return super.onTouchEvent(event);
        // With a listener set, super.onTouchEvent is never called, so the ImageView's own click
        // handling does not run.
        return detector.onTouchEvent(event);
    }

    public interface DoubleClickListener {
        void onDoubleClick();

        void onSingleClick();
    }

    /**
     * The same listener under the names onSingleTap / onDoubleTap.
     */
    public interface OnTapListener extends DoubleClickListener {
        void onSingleTap();

        void onDoubleTap();

        @Override
        default void onDoubleClick() {
            onDoubleTap();
        }

        @Override
        default void onSingleClick() {
            onSingleTap();
        }
    }
}
