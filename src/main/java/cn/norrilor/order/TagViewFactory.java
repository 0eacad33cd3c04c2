/*
 * Builds one tag chip as a TextView for the caller to add to a LinearLayout. Its whole look comes
 * from app resources here, while the caller supplies the data bundle, the label and the click
 * handler.
 */
package cn.norrilor.order;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.yzgx.R;

import com.app.DensityUtils;

public class TagViewFactory {
    private Context mContext;

    public TagViewFactory(Context context) {
        this.mContext = context;
    }


    public TextView createTagView(Bundle bundle, String tagName, View.OnClickListener listener) {
        // The minimum width is 72 dp converted to pixels for the screen density, so short labels
        // still give chips of even width.
        int minW= DensityUtils.dip2px(mContext,72);
        int margin=mContext.getResources().getDimensionPixelSize(R.dimen.pading_l);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // There is no left margin, pading_l above and below, and four times pading_l on the right,
        // so chips in a row are spaced only between each other.
        params.setMargins(0, margin, margin*4, margin);
        TextView view = new TextView(mContext);
        // The bundle is stored as the view tag so that a shared listener can read it back with
        // getTag in onClick.
        view.setTag(bundle);
        view.setTextColor(ContextCompat.getColor(mContext,R.color.txtColor_bar));
        view.setMinWidth(minW);
        view.setPadding(margin*2,margin,margin*2,margin);
        view.setGravity(Gravity.CENTER);
        view.setLines(1);
        view.setBackgroundResource(R.drawable.bg_corner_theme);
        view.setLayoutParams(params);
        if(listener!=null)
            view.setOnClickListener(listener);

        // An empty or null name leaves the view with no text.
        if (!TextUtils.isEmpty(tagName)) {
            view.setText(tagName);
        }
        return view;
    }
}
