/*
 * Passes every RecyclerView touch event to a GestureDetector. When the GroupLocator finds a group
 * at the touch point, single taps and long presses become group click callbacks. Events are only
 * observed, never intercepted, so the list still scrolls and its children still get touches.
 */
package cn.prirarel.sticky;

import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;

public class GroupTouchListener implements RecyclerView.OnItemTouchListener {

    OnGroupClickListener groupListener;
    GroupLocator groupProvider;

    GestureDetector mGestureDetector;


    public GroupTouchListener(final GroupLocator groupProvider, OnGroupClickListener groupListener) {
        this.groupProvider = groupProvider;
        this.groupListener = groupListener;

        // The detector is built from the locator's Context, so getContext must return a usable one
        // when this constructor runs.
        mGestureDetector = new GestureDetector(groupProvider.getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                GroupItem item = groupProvider.findGroupAt((int) e.getX(), (int) e.getY());
                // The listener field is read at tap time, and taps with no group under them are
                // ignored.
                if (item != null && GroupTouchListener.this.groupListener != null) {
                    GroupTouchListener.this.groupListener.onGroupClick(item);
                }
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                GroupItem item = groupProvider.findGroupAt((int) e.getX(), (int) e.getY());
                if (item != null && GroupTouchListener.this.groupListener != null) {
                    GroupTouchListener.this.groupListener.onGroupLongClick(item);
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
        mGestureDetector.onTouchEvent(motionEvent);
        // Returning false leaves the gesture with the RecyclerView, so onTouchEvent below never
        // receives events.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }


    public interface OnGroupClickListener {

        void onGroupClick(GroupItem item);

        void onGroupLongClick(GroupItem item);
    }
}
