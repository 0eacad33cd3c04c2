/*
 * Sets up the window's status bar. init makes the window draw its own status bar background
 * instead of a translucent overlay. setStatusBarColor fills that background from a colour
 * resource. The text helpers switch the light-status-bar flag, which makes the icons dark. Each
 * step checks the API level it needs and does nothing on older devices.
 */
package com.tools;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

/**
 * 状态栏颜色与文字深浅.
 */
public class StatusBarHelper {

    /**
     * 每个 BaseActivity 调用：透明状态栏上的深色文字.
     */
    public static void setup(Activity activity) {
        init(activity);
        setStatusTextDark(activity);
    }

    public static void init(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        Window window = activity.getWindow();
        // Clearing the translucent flag and adding the system-bar-background flag are both needed
        // before a status bar colour shows.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    public static void setStatusBarColor(Activity activity, int colorRes) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) return;
        // Runs init first, so the colour takes effect even if setup was never called.
        init(activity);
        activity.getWindow().setStatusBarColor(ContextCompat.getColor(activity, colorRes));
    }

    public static void setStatusTextDark(Activity activity) {
        setLightStatusFlag(activity, true);
    }

    public static void setStatusTextLight(Activity activity) {
        setLightStatusFlag(activity, false);
    }

    private static void setLightStatusFlag(Activity activity, boolean dark) {
        // The light-status-bar flag only exists from API 23 (M), a higher floor than the colour
        // methods.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) return;
        View decor = activity.getWindow().getDecorView();
        // Starts from the current flags, so other system UI bits already set on the decor view are
        // kept and only this bit changes.
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }
}
