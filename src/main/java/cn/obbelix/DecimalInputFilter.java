/*
 * Keeps an edit field to a non-negative decimal with at most two fractional digits and a value no
 * greater than Integer.MAX_VALUE. Returning "" drops the inserted text, and returning the replaced
 * span of the current text leaves that text unchanged.
 */
package cn.obbelix;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecimalInputFilter implements InputFilter {
    private static final int MAX_VALUE = Integer.MAX_VALUE;
    private static final int MAX_DECIMAL_PLACES = 2;
    private static final String DOT = ".";
    private static final String ZERO = "0";
    /**
     * Only digits and at most one dot. matches() needs the whole inserted text to fit, so one
     * letter or a second dot rejects the whole paste.
     */
    private Pattern numberPattern = Pattern.compile("[0-9]*\\.?[0-9]*");

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned spanned, int dstart, int dend) {
        String sourceStr = source.toString();
        String destText = spanned.toString();

        if (TextUtils.isEmpty(sourceStr)) return "";

        Matcher matcher = numberPattern.matcher(source);
        if (destText.contains(DOT)) {
            if (!matcher.matches()) {
                return "";
            }
            if (sourceStr.contains(DOT)) {
                return "";
            }

            //保留两位小数
            int index = destText.indexOf(DOT);
            // Caps the digits after the dot: for "1.23" with the cursor at the end, dend 4 minus
            // index 1 is 3, so the insert is refused; for "1.2" the difference is 2, so it is
            // allowed.
            if ((dend - index) > MAX_DECIMAL_PLACES) {
                return spanned.subSequence(dstart, dend);
            }
        } else {
            if (!matcher.matches()) {
                return "";
            }
            // A lone dot may not start empty text, and text that is just "0" accepts only a dot
            // next, so "05" cannot form.
            if (DOT.equals(source.toString()) && TextUtils.isEmpty(destText)) {
                return "";
            }
            if (!DOT.equals(source.toString()) && ZERO.equals(destText)) {
                return "";
            }
        }

        //判断不能超过最大值
        double newValue = Double.parseDouble(destText + sourceStr);
        if (newValue > MAX_VALUE) {
            return spanned.subSequence(dstart, dend);
        }

        // The source replaces the selected span.
        return sourceStr;
    }
}
