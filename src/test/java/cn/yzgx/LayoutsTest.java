/*
 * Inflates every layout declared in the generated R.layout class inside a fully started
 * AppCompatActivity. Each failure is collected as the field name plus the thrown error, so one run
 * reports every broken layout instead of stopping at the first.
 */
package cn.yzgx;

import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertTrue;

/** Every layout of R.layout inflates in a themed Activity (a layout that cannot breaks its screen). */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutInflates() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failed = new ArrayList<>();
        // Reflection yields one public static int field per layout, and getInt(null) reads each
        // resource id because the fields are static.
        Field[] fields = R.layout.class.getFields();
        for (Field field : fields) {
            try {
                // a fresh parent each time, attached, so that <merge> layouts inflate too
                inflater.inflate(field.getInt(null), new FrameLayout(activity), true);
            } catch (Throwable e) {
                // Catching Throwable also records Errors raised while inflating, and the loop goes
                // on to the next layout.
                failed.add(field.getName() + ": " + e);
            }
        }
        // This guards against reflection finding almost no fields, which would let the
        // empty-failure check pass with nothing tested.
        assertTrue(fields.length > 100);
        assertTrue(failed.toString(), failed.isEmpty());
    }
}
