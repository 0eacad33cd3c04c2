/*
 * A menu-item style view that shows an icon, a label and a count badge inflated from item_myitem,
 * with initial values taken from XML attributes. Whether the badge shows depends on both the
 * countVisible flag and a non-zero count at construction. Afterwards the setters update the field
 * and the matching view directly, and each setter applies its own visibility rule.
 */
package cn.cyladex.lija.myui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.yzgx.R;
import cn.yzgx.StyleableResources;

public class MyItemView extends FrameLayout{
    private ImageView iconView;
    private TextView txtName;
    private TextView txtCount;
    private int icon = 120;
    private int count = 5;
    private String label = "";
    private boolean countVisible=false;
    /**
     * The shorter constructors chain here, so initView runs once with attrs possibly null.
     */
    public MyItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    public MyItemView(Context context) {
        this(context, null);
    }

    public MyItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // A null attrs leaves every field at its initial value, so the icon resource set is
        // whatever the icon field holds.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    StyleableResources.Styleable.MyItemView, defStyleAttr, 0);
            if (ta != null) {
                if (ta.hasValue(R.styleable.MyItemView_miv_src)) {
                    // The R.mipmap.logo fallback is used only when the attribute is present but
                    // does not resolve to a resource id.
                    icon = ta.getResourceId(R.styleable.MyItemView_miv_src, R.mipmap.logo);
                }
                if (ta.hasValue(R.styleable.MyItemView_miv_count)) {
                    count = ta.getInt(R.styleable.MyItemView_miv_count, 0);
                }
                if (ta.hasValue(R.styleable.MyItemView_miv_label)) {
                    label = ta.getString(R.styleable.MyItemView_miv_label);
                }
                if (ta.hasValue(R.styleable.MyItemView_miv_count_visible)) {
                    countVisible = ta.getBoolean(R.styleable.MyItemView_miv_count_visible, false);
                }
                ta.recycle();
            }
        }
        View.inflate(context, R.layout.item_myitem, this);
        iconView = (ImageView) findViewById(R.id.item_icon);
        txtName = (TextView) findViewById(R.id.txt_name);
        txtCount = (TextView) findViewById(R.id.txt_count);
        iconView.setImageResource(icon);
        txtName.setText("" + label);
        txtCount.setText("" + count);
        // The badge needs both flags: with count 0 it stays GONE even when countVisible is true.
        txtCount.setVisibility((countVisible&&count!=0)?VISIBLE:GONE);
    }

    public void setItemIcon(int icon){
        this.icon = icon;
        iconView.setImageResource(this.icon);
    }

    public void setItemName(String label){
        this.label = label;
        txtName.setText(""+this.label);
    }

    /**
     * The visibility here depends only on the count and ignores countVisible; the text is
     * refreshed only for non-zero values, so count 0 hides the badge and leaves the old number in
     * it.
     */
    public void setItemCount(int count){
        this.count = count;
        if(count !=0) {
            txtCount.setVisibility(VISIBLE);
            txtCount.setText(""+this.count);
        }else{
            txtCount.setVisibility(GONE);
        }
    }

    /**
     * Shows or hides the badge without checking count, so show=true displays whatever number the
     * text currently holds, including a stale one.
     */
    public void setItemCountShow(boolean show){
        countVisible = show;
        txtCount.setVisibility((countVisible)?VISIBLE:GONE);
    }
}
