/*
 * Converts dp through DensityUtils.dip2px and sp by multiplying by the display's scaledDensity.
 */
package com.tools;

import android.content.Context;

import com.app.DensityUtils;

public class DisplayUtils {

    public static int dp2px(Context context, int dp) {
        return DensityUtils.dip2px(context, dp);
    }

    public static float sp2px(Context context, int sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
