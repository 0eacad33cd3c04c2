/*
 * Lays out a row whose first child sets the row's size and whose other visible children sit just
 * outside it, then reveals them by scrolling the whole group. onInterceptTouchEvent takes a
 * horizontal drag from the children once it passes the touch slop. onTouchEvent then scrolls by
 * the finger's movement, clamped to menuWidth, and on release animates fully open or closed.
 * menuWidth is computed in onMeasure and read by the touch and animation code. The static openView
 * is shared by all rows, so with iOS style one row's touch or expansion closes the other.
 */
package com.belrovel.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

/**
 * Row whose first child is the content and whose other children are a menu beside it. Swiping
 * the content aside reveals the menu (on the right when leftSwipe, else on the left). With iOS
 * style only one row stays open: touching another row closes it.
 */
public class SwipeMenuView extends ViewGroup {
    /**
     * Shared by every instance: set when a row starts expanding, cleared when that row closes or
     * detaches, so at most one row is recorded as open.
     */
    private static SwipeMenuView openView;

    private boolean iosStyle = true;
    private boolean leftSwipe = true;
    /**
     * Sum of the measured widths of the visible menu children, recomputed on each measure; it
     * bounds clamp and is the fully open scroll position.
     */
    private int menuWidth;
    private final int touchSlop;
    /**
     * downX is where the gesture began and decides when the slop is passed; lastX is the previous
     * event's position, so each move scrolls by the difference.
     */
    private float downX, lastX;
    private boolean dragging;
    private ValueAnimator animator;

    public SwipeMenuView(Context context) {
        this(context, null);
    }

    public SwipeMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeMenuView setIosStyle(boolean iosStyle) {
        this.iosStyle = iosStyle;
        return this;
    }

    public void setLeftSwipe(boolean leftSwipe) {
        this.leftSwipe = leftSwipe;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (getChildCount() == 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        View content = getChildAt(0);
        measureChild(content, widthMeasureSpec, heightMeasureSpec);
        int height = content.getMeasuredHeight();
        menuWidth = 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) continue;
            // A fixed layout width is measured exactly and other widths unconstrained, while the
            // height is forced to the content's, so every menu child fills the row vertically.
            menu.measure(getChildMeasureSpec(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), 0,
                    menu.getLayoutParams().width), MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            menuWidth += menu.getMeasuredWidth();
        }
        // The row's height is always the content's height, whatever heightMeasureSpec asks for.
        setMeasuredDimension(resolveSize(content.getMeasuredWidth(), widthMeasureSpec), height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (getChildCount() == 0) return;
        View content = getChildAt(0);
        content.layout(0, 0, content.getMeasuredWidth(), content.getMeasuredHeight());
        // Menus go past the content's edge. Example: content 300 px with menus 80 and 60 gives
        // 300–380 and 380–440 for leftSwipe, otherwise -80–0 and -140–-80.
        int x = leftSwipe ? content.getMeasuredWidth() : 0;
        for (int i = 1; i < getChildCount(); i++) {
            View menu = getChildAt(i);
            if (menu.getVisibility() == GONE) continue;
            int w = menu.getMeasuredWidth();
            if (leftSwipe) {
                menu.layout(x, 0, x + w, menu.getMeasuredHeight());
                x += w;
            } else {
                menu.layout(x - w, 0, x, menu.getMeasuredHeight());
                x -= w;
            }
        }
    }

    private boolean isMenuOpen() {
        // Any nonzero scroll counts as open, including a partial drag or a running animation.
        return getScrollX() != 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because this view's own scrolling would shift
                // view-relative x between events.
                downX = lastX = ev.getRawX();
                dragging = false;
                if (iosStyle && openView != null && openView != this) openView.smoothClose();
                // A touch on the content of an open row only closes it.
                return isMenuOpen() && inContent(ev.getX() + getScrollX());
            case MotionEvent.ACTION_MOVE:
                // Past the slop the gesture is taken from the children and the parent is told not
                // to intercept, so an enclosing list cannot steal the swipe; resetting lastX keeps
                // the first scroll step from jumping by the slop.
                if (Math.abs(ev.getRawX() - downX) > touchSlop) {
                    dragging = true;
                    lastX = ev.getRawX();
                    getParent().requestDisallowInterceptTouchEvent(true);
                    return true;
                }
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getRawX();
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(ev.getRawX() - downX) > touchSlop) dragging = true;
                if (dragging) {
                    // A finger moving left makes lastX exceed the new x and raises scrollX.
                    // Example: menuWidth 140, scrollX 100, a 60 px move left gives 160, clamped to
                    // 140.
                    scrollTo(clamp(getScrollX() + (int) (lastX - ev.getRawX())), 0);
                }
                lastX = ev.getRawX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Only a real drag past half the menu opens. Example: menuWidth 140 gives a
                // threshold of 70, so a release at 80 opens and one at 70 closes.
                if (dragging && Math.abs(getScrollX()) > menuWidth / 2) smoothExpand();
                else smoothClose();
                dragging = false;
                return true;
        }
        return super.onTouchEvent(ev);
    }

    private void smoothExpand() {
        if (iosStyle && openView != null && openView != this) openView.smoothClose();
        openView = this;
        animateTo(leftSwipe ? menuWidth : -menuWidth);
    }

    private void smoothClose() {
        // The shared slot is cleared only when it names this row, so closing one row never forgets
        // a different open one.
        if (openView == this) openView = null;
        animateTo(0);
    }

    @Override
    protected void onDetachedFromWindow() {
        // A recycled row comes back closed.
        if (animator != null) animator.cancel();
        if (openView == this) openView = null;
        scrollTo(0, 0);
        super.onDetachedFromWindow();
    }

    private boolean inContent(float x) {
        // x is in content coordinates (touch x plus scroll), so a touch on the exposed menu falls
        // outside 0..width and is left to the menu children.
        return getChildCount() > 0 && x >= 0 && x < getChildAt(0).getWidth();
    }

    private int clamp(int x) {
        return leftSwipe ? Math.max(0, Math.min(menuWidth, x)) : Math.max(-menuWidth, Math.min(0, x));
    }

    private void animateTo(int x) {
        // Cancelling first stops an older animation from writing scroll positions over this one;
        // starting at the current scrollX makes a release mid-drag continue from the finger's
        // position.
        if (animator != null) animator.cancel();
        animator = ValueAnimator.ofInt(getScrollX(), x).setDuration(200);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                scrollTo((Integer) animation.getAnimatedValue(), 0);
            }
        });
        animator.start();
    }
}
