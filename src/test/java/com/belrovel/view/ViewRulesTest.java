/*
 * Exercises custom views under Robolectric by inflating or constructing them, laying them out at a
 * given width and feeding them clicks or synthetic touch sequences. The checks then read scroll
 * offsets, selection state, child bounds and adapters. The swipe helper turns a list of x
 * positions into a DOWN, MOVE and UP sequence and then advances the main looper, so that scrolls
 * and springs started by the gesture finish before the assertions.
 */
package com.belrovel.view;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.os.SystemClock;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import cn.cyladex.lija.myui.MyInputEdit;
import cn.prirarel.presenter.SubItem;
import cn.prirarel.presenter.TagAdapter;
import cn.prirarel.presenter.ui.FlowTagLayout;
import cn.prirarel.view.WrapLayout;
import cn.yzgx.R;
import com.ui.city.CascadingMenuView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Custom views the screens rest on: swipe-to-delete rows, spec tags, wrapping tag rows, input rows, region menu. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ViewRulesTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The exact width and unspecified height let the view pick its own height, and it is then laid
     * out at exactly its measured size.
     */
    private static void layout(View v, int width) {
        v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
    }

    /**
     * The first x becomes DOWN and the last becomes UP, so two values make a tap in place. Events
     * are 10 ms apart at a fixed y of 20. Idling 500 ms afterwards lets any scroll animation
     * finish.
     */
    private static void swipe(View v, float... xs) {
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i < xs.length; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i == xs.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent e = MotionEvent.obtain(t, t + i * 10, action, xs[i], 20, 0);
            v.dispatchTouchEvent(e);
            e.recycle();
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }

    @Test
    public void swipingARowLeftRevealsItsDeleteButton() {
        // Attached to a window, so the button's tap is delivered.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Inflating with a null root means the row gets its layout params from setContentView.
        SwipeMenuView row = (SwipeMenuView) LayoutInflater.from(activity).inflate(R.layout.item_deal_notification, null);
        row.setIosStyle(false).setLeftSwipe(true);
        activity.setContentView(row);
        // Idling runs the pending layout, so getWidth returns the real row width and is not 0.
        shadowOf(Looper.getMainLooper()).idle();
        int w = row.getWidth();
        View delete = row.findViewById(R.id.btnDelete);
        final List<String> clicks = new ArrayList<>();
        delete.setOnClickListener(v -> clicks.add("delete"));

        // A short swipe springs back.
        swipe(row, w - 20, w - 40, w - 50, w - 50);
        assertEquals(0, row.getScrollX());

        // This swipe travels 280 pixels. The row settles fully open, with the scroll equal to the
        // delete button's width.
        swipe(row, w - 20, w - 100, w - 200, w - 300, w - 300);
        assertEquals(delete.getWidth(), row.getScrollX());
        assertTrue(delete.getWidth() > 0);

        // The revealed button takes the tap at the right edge of the row.
        swipe(row, w - 10, w - 10);
        assertEquals(Arrays.asList("delete"), clicks);

        // A tap on the content closes the open row.
        swipe(row, 20, 20);
        assertEquals(0, row.getScrollX());
    }

    @Test
    public void specTagsInSingleModeKeepOneCheckedAndReportIt() {
        List<SubItem> values = new ArrayList<>(Arrays.asList(
                new SubItem(true, "red"), new SubItem(false, "blue"), new SubItem(false, "green")));
        FlowTagLayout tags = new FlowTagLayout(context);
        // The first SubItem is created selected, so its tag should start in the checked state.
        tags.setAdapter(new TagAdapter(context, values));
        // The mode is set after the adapter. The checks below show that in this mode at most one
        // tag stays checked.
        tags.setTagCheckedMode(1);
        final List<String> reported = new ArrayList<>();
        tags.setOnTagSelectListener((parent, selected) -> {
            for (SubItem item : selected) reported.add(item.getText());
        });
        assertEquals(3, tags.getChildCount());
        assertTrue(tags.getChildAt(0).isSelected());

        tags.getChildAt(2).performClick();
        // The listener receives only green, and the old choice is cleared in both the data list
        // and the view state.
        assertEquals(Arrays.asList("green"), reported);
        assertFalse(values.get(0).isSelect());
        assertTrue(tags.getChildAt(2).isSelected());
        assertFalse(tags.getChildAt(0).isSelected());

        // Tapping the checked tag again keeps it checked, so the listener still gets one item.
        tags.getChildAt(2).performClick();
        assertEquals(Arrays.asList("green", "green"), reported);
    }

    @Test
    public void wrapLayoutStartsANewRowWhenTheNextChildDoesNotFit() {
        WrapLayout wrap = new WrapLayout(context);
        for (String s : new String[]{"one", "two", "three"}) {
            // Inflating with wrap as parent but without attaching gives the TextView WrapLayout's
            // layout params before addView.
            TextView tv = (TextView) LayoutInflater.from(context).inflate(R.layout.text, wrap, false);
            tv.setText(s);
            // At a width of 480, two 200-wide views fit side by side. A third would need 600, so
            // it goes to a new row at the left edge.
            tv.setWidth(200);
            wrap.addView(tv);
        }
        layout(wrap, 480);
        View a = wrap.getChildAt(0), b = wrap.getChildAt(1), c = wrap.getChildAt(2);
        assertEquals(a.getTop(), b.getTop());
        assertTrue(b.getLeft() >= a.getRight());
        assertTrue(c.getTop() >= a.getBottom());
        assertEquals(a.getLeft(), c.getLeft());
        // The measured height must take in the second row, or the third view would be clipped.
        assertTrue(wrap.getMeasuredHeight() >= c.getBottom());
    }

    @Test
    public void inputRowAndRegionMenuBuiltFromALayout() {
        // The attribute set carries only ie_input_type, and the email value should give the inner
        // EditText a text class with the email-address variation.
        MyInputEdit email = new MyInputEdit(context, Robolectric.buildAttributeSet().addAttribute(R.attr.ie_input_type, "email").build());
        assertEquals(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS, email.inputEdit.getInputType());

        // With an empty attribute set the menu still inflates its own content, and its province
        // list already has entries after construction.
        CascadingMenuView menu = new CascadingMenuView(context, Robolectric.buildAttributeSet().build());
        ListView provinces = menu.findViewById(R.id.listView);
        assertTrue(provinces.getAdapter().getCount() > 0);
    }
}
