/*
 * Looks up the platform dimension named status_bar_height at run time and converts it to pixels
 * for the current density.
 */
package cn.obbelix;

import android.content.Context;

public class ScreenUtils {

    /**
     * 状态栏高度 (px)，取不到时为 0.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
