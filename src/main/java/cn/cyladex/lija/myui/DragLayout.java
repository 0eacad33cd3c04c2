/*
 * Stacks its children as full-size pages one height apart and scrolls them together by giving
 * every child the same translationY. The offset runs from 0 on the first page to -height on the
 * second. onInterceptTouchEvent claims a vertical drag only when the current page can't scroll
 * further that way; onTouchEvent then follows the finger, and on release settleToChild animates to
 * a page. The page field changes only when that animation ends, and onLayout reapplies -page *
 * height unless an animation is running.
 */
package cn.cyladex.lija.myui;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Two full-size pages stacked vertically. Pulling up at the bottom of the first page moves to the
 * second; pulling down at the top of the second moves back.
 */
public class DragLayout extends ViewGroup {
    /**
     * Index of the page shown, 0 or 1; changed only in the settle animation's end callback.
     */
    private int page;
    /**
     * The translationY shared by all children; a drag keeps it within -height..0.
     */
    private float offset;
    private float downY, lastY;
    private boolean dragging;
    private final int touchSlop;
    private ValueAnimator animator;
    private NextPageListener nextPageListener;

    public DragLayout(Context context) {
        this(context, null);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setNextPageListener(NextPageListener nextPageListener) {
        this.nextPageListener = nextPageListener;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        setMeasuredDimension(width, height);
        for (int i = 0; i < getChildCount(); i++) {
            // Every child is forced to exactly this view's size, so each page fills the view
            // whatever its layout params ask.
            getChildAt(i).measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int h = b - t;
        for (int i = 0; i < getChildCount(); i++) {
            // Child i sits at i * h; for example, with h = 1000 the second page spans 1000..2000
            // and comes into view at offset -1000.
            getChildAt(i).layout(0, i * h, r - l, (i + 1) * h);
        }
        // Skipping this during an animation keeps a layout pass from snapping the pages back to
        // the old page's offset mid-settle.
        if (animator == null || !animator.isRunning()) setOffset(-page * h);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With fewer than two children there is no second page, so touches always pass through to
        // the children.
        if (getChildCount() < 2) return false;
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getRawY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getRawY() - downY;
                // Moves within the touch slop may still be taps, so they are left to the children.
                if (Math.abs(dy) <= touchSlop) break;
                // An upward drag (dy < 0) on page 0 is taken only when nothing in the first page
                // can scroll down any further. A downward drag on page 1 is taken only when the
                // second page is already at its top. Otherwise the child scrolls.
                if ((page == 0 && dy < 0 && !canScroll(getChildAt(0), 1))
                        || (page == 1 && dy > 0 && !canScroll(getChildAt(1), -1))) {
                    dragging = true;
                    // Resetting lastY here means the first move in onTouchEvent adds only the
                    // distance past this point, so the page does not jump by the slop.
                    lastY = ev.getRawY();
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int h = getHeight();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                // Adds the finger's movement since the last event and clamps the result to [-h,
                // 0]. For example, with h = 1000, an offset of -100 and a 50 px move up gives
                // -150; the pages can't be pulled past either end.
                setOffset(Math.max(-h, Math.min(0, offset + ev.getRawY() - lastY)));
                lastY = ev.getRawY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // A pull of a fifth of the height is enough to change pages.
                if (page == 0) settleToChild(offset < -h / 5f ? 1 : 0);
                else settleToChild(offset > -h + h / 5f ? 0 : 1);
                return true;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Moves to page 0 or 1; the listener hears when the page changes.
     */
    public void settleToChild(final int index) {
        // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
        // would set page to the abandoned target.
        if (animator != null) {
            animator.removeAllListeners();
            animator.cancel();
        }
        // Starts from the current offset, so a settle begun mid-drag or mid-animation runs on
        // smoothly over 250 ms to -index * height.
        animator = ValueAnimator.ofFloat(offset, -index * getHeight()).setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                setOffset((Float) animation.getAnimatedValue());
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // The listener hears only a real page change, so springing back to the same page
                // calls nothing.
                int old = page;
                page = index;
                if (old != index && nextPageListener != null) {
                    if (index == 0) nextPageListener.onFirstPageShown();
                    else nextPageListener.onSecondPageShown();
                }
            }
        });
        animator.start();
    }

    private void setOffset(float value) {
        offset = value;
        for (int i = 0; i < getChildCount(); i++) {
            // Moving by translation leaves the laid-out positions unchanged, which is what
            // onLayout's -page * h offset assumes.
            getChildAt(i).setTranslationY(value);
        }
    }

    // True when the view or a visible view inside it can still scroll that way.
    private static boolean canScroll(View view, int direction) {
        // The recursion checks visible descendants too, so a scrollable list nested inside a
        // wrapper blocks the page switch until it reaches its end.
        if (view.canScrollVertically(direction)) return true;
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getVisibility() == VISIBLE && canScroll(child, direction)) return true;
            }
        }
        return false;
    }

    public interface NextPageListener {
        void onFirstPageShown();

        void onSecondPageShown();
    }
}
