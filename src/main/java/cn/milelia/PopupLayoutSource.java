/*
 * Supplies the layout a popup inflates and the view its animations play on.
 */
package cn.milelia;

import android.view.View;

public interface PopupLayoutSource {

    /**
     * 布局ID
     */
    int getLayoutId();

    /**
     * 动画View ,会在这个view动画
     */
    View getAnimationView();
}
