/*
 * Wraps every page layout in a shared toolbar screen. setContentView installs activity_basebar,
 * inflates the page into its frame, and can swap in custom top, bottom and toolbar-centre layouts
 * chosen by the get...Res hooks. BaseActivity.onCreate calls this setContentView and binds the bar
 * views afterwards. This class's onCreate then attaches click listeners that forward to the
 * overridable onBar... handlers. The left button defaults to back(), and the title text can only
 * be set while the default centre layout is kept.
 */
package com.belrovel.base;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import cn.yzgx.R;

/**
 * baseActivity with action bar
 */
public abstract class BaseBarActivity extends BaseActivity {
    public Toolbar toolbar;
    public LinearLayout bottomLayout;
    public View barLine;
    public TextView txtBarTitle;
    @BindView(R.id.img_menu)
    public ImageView imgBarLeft;
    @BindView(R.id.img_right)
    public ImageView imgBarRight;
    public LinearLayout barCenterLayout;
    @BindView(R.id.txt_right)
    public TextView txtBarRight;
    public FrameLayout topLayout;


    @Override
    public void setContentView(int layoutResID) {
        // BaseActivity.onCreate routes getLayoutId through here, so the page's layout ends up
        // nested inside layout_frame rather than replacing the bar.
        super.setContentView(R.layout.activity_basebar);
        FrameLayout layoutFrame = findViewById(R.id.layout_frame);
        LayoutInflater.from(this).inflate(layoutResID, layoutFrame, true);

        barCenterLayout = findViewById(R.id.layout_barcenter);
        topLayout = findViewById(R.id.layout_top);
        bottomLayout = findViewById(R.id.layout_bottom);
        toolbar = this.findViewById(R.id.toolbar);
        barLine = findViewById(R.id.bar_line);

      /*
     page top layout
   */
        int topLayoutRes = getTopLayoutRes();
        // Each slot is filled only when its hook returns a nonzero id. removeAllViews first drops
        // the slot's default children.
        if (topLayoutRes != 0) {
            topLayout.removeAllViews();
            LayoutInflater.from(this).inflate(topLayoutRes, topLayout, true);
            // Called only when a custom top layout was actually inflated.
            onTopLayoutInflated(topLayout);
        }
/*
      page  bottom layout
    */
        int bottomLayoutRes = getBottomLayoutRes();
        if (bottomLayoutRes != 0) {
            bottomLayout.removeAllViews();
            LayoutInflater.from(this).inflate(bottomLayoutRes, bottomLayout, true);
        }

        /*
      page  barcenter  layout
    */
        int barCenterLayoutRes = getBarCenterLayoutRes();
        if (barCenterLayoutRes != 0) {
            barCenterLayout.removeAllViews();
            LayoutInflater.from(this).inflate(barCenterLayoutRes, barCenterLayout, true);
        } else {
            // A custom centre layout leaves txtBarTitle null, which is why setBarTitle checks for
            // null and then does nothing.
            txtBarTitle = barCenterLayout.findViewById(R.id.txt_title);

        }
    }

    /*
  get page bottom layout res
*/
    public int getBottomLayoutRes() {
        return 0;
    }

    public int getBarCenterLayoutRes() {
        return 0;
    }


    /*
    get page top layout res
   */
    public int getTopLayoutRes() {
        return 0;
    }

    /*
      callback after the top layout has been inflated
    */
    public void onTopLayoutInflated(FrameLayout baseLayout) {
    }

    /**
     * 跳转到新的任务
     */
    protected void startActivityClearTask(Class activityClass) {
        Intent intent = new Intent(this, activityClass);
        // CLEAR_TASK together with NEW_TASK empties the current task, so the started activity
        // becomes its root and pressing back from it leaves the task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK |
                Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first: it inflates the layout and binds imgBarLeft, imgBarRight
        // and txtBarRight, which the listeners below need.
        super.onCreate(savedInstanceState);
        imgBarLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBarLeftClick(imgBarLeft);
            }
        });
        txtBarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBarRightTextClick(txtBarRight);
            }
        });
        imgBarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBarRightClick(imgBarRight);
            }
        });
    }

    public void onBarLeftClick(ImageView barLeft) {
        back();

    }


    public void onBarRightClick(ImageView barRight) {

    }

    public void onBarRightTextClick(TextView txtBarRight) {

    }

    public void setBarTitle(String title) {
        if (txtBarTitle != null) {
            txtBarTitle.setText(title);
        }
    }

    public void setBarRightText(String text) {
        txtBarRight.setText(text);
    }
}
