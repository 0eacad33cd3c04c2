/*
 * Sets a view's minimum width to the full screen width in pixels.
 */
package cn.peldetra;

import android.view.View;

import com.app.DensityUtils;

public class DialogUtils {

    /**
     * 底部弹窗内容铺满屏宽.
     */
    public static void initView(View view) {
        view.setMinimumWidth(DensityUtils.getScreenSize(view.getContext())[0]);
    }
}
