/*
 * Fills and clears the three @BindView fields of BaseBarActivity for ButterKnife.bind. The
 * one-argument constructor searches the whole window's decor view. findRequiredViewAsType fails
 * when an id is missing or has another view type. unbind nulls the fields and the stored target,
 * so a second call throws IllegalStateException.
 */
package com.belrovel.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.yzgx.R;

public class BaseBarActivity_ViewBinding implements Unbinder {
    private BaseBarActivity target;

    public BaseBarActivity_ViewBinding(BaseBarActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public BaseBarActivity_ViewBinding(BaseBarActivity target, View source) {
        this.target = target;

        target.imgBarLeft = Utils.findRequiredViewAsType(source, R.id.img_menu, "field 'imgBarLeft'", ImageView.class);
        target.imgBarRight = Utils.findRequiredViewAsType(source, R.id.img_right, "field 'imgBarRight'", ImageView.class);
        target.txtBarRight = Utils.findRequiredViewAsType(source, R.id.txt_right, "field 'txtBarRight'", TextView.class);
    }

    @Override
    public void unbind() {
        BaseBarActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBarLeft = null;
        target.imgBarRight = null;
        target.txtBarRight = null;
    }
}
