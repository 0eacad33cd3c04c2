/*
 * Checks DecimalInputFilter by appending each argument to an EditText as a separate edit, so every
 * key or paste passes through the filter against the text already there. The cases pin down at
 * most two fraction digits, a single dot, no letters, no leading dot, no digit after a leading
 * zero, a ceiling of 2147483647, whole pastes refused when they break a rule, and a replaced
 * selection judged on the text it leaves.
 */
package cn.obbelix;

import android.text.InputFilter;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** The amount field of the recharge screen: what typing leaves in it. */
@RunWith(RobolectricTestRunner.class)
public class DecimalInputFilterTest {

    private String type(String... keys) {
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.setFilters(new InputFilter[]{new DecimalInputFilter()});
        for (String key : keys) {
            edit.getText().append(key);
        }
        return edit.getText().toString();
    }

    @Test
    public void keepsTwoFractionDigits() {
        assertEquals("12.34", type("1", "2", ".", "3", "4", "5"));
        assertEquals("1.5", type("1", ".", ".", "5"));
    }

    @Test
    public void refusesLettersLeadingDotAndLeadingZero() {
        assertEquals("7", type("a", "7", "x"));
        assertEquals("", type("."));
        // After 0 the 5 is refused, so the dot and the second 5 give 0.5.
        assertEquals("0.5", type("0", "5", ".", "5"));
    }

    @Test
    public void refusesValuesAboveTheLimit() {
        assertEquals("2147483647", type("2147483647", "1"));
    }

    @Test
    public void pastesWithASecondDotAreRefused_aSelectionIsReplaced() {
        assertEquals("", type("1..2"));
        assertEquals("1.5", type("1.5", "1.2"));
        EditText edit = new EditText(RuntimeEnvironment.getApplication());
        edit.setFilters(new InputFilter[]{new DecimalInputFilter()});
        edit.setText("123");
        edit.getText().replace(1, 3, "5");
        assertEquals("15", edit.getText().toString());
    }
}
