/*
 * Popup menu of three fixed entries that jumps to tabs of the main activity. MenuAdapter supplies
 * the labels; the click listener maps each row to a tab index, and openMainTab starts ActivityMain
 * with that index, or starts the login screen instead when the stored login flag is false. Touches
 * below the panel close the popup; toggle drops it under an anchor or hides it.
 */
package cn.peldetra;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.norrilor.ActivityMain;
import cn.norrilor.login.ActivityLogin;
import cn.yzgx.R;

import com.app.PrefsStore;
import com.belrovel.base.ClickableRecyclerAdapter;
import com.belrovel.base.SparseViewHolder;
import com.belrovel.decoration.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

public class MenuPopup extends PopupWindow {

    private View contentView;
    private RecyclerView recyclerView;

    public MenuPopup(Context context) {
        super(context);
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.pop_goodsmenu, null);
        setContentView(contentView);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        recyclerView = (RecyclerView) contentView.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new DividerDecoration(context));
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        MenuAdapter adapter = new MenuAdapter(context);
        recyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new ClickableRecyclerAdapter.ItemClickListener<String>() {
            @Override
            public void onItemClick(int position, String item) {
                // Rows 0, 1 and 2 open tabs 0, 2 and 3, so tab index 1 is never requested from
                // here; any other position only closes the popup.
                switch (position) {
                    case 0: {
                        MenuPopup.this.openMainTab(context, 0);
                        break;
                    }
                    case 1: {
                        MenuPopup.this.openMainTab(context, 2);
                        break;
                    }
                    case 2: {
                        MenuPopup.this.openMainTab(context, 3);
                        break;
                    }
                }
                // Runs after every row, including when the login screen was started instead.
                dismiss();
            }
        });
        // Dismiss when tapping below the popup content
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int bottom = contentView.findViewById(R.id.pop_layout).getBottom();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y > bottom) {
                        dismiss();
                    }
                }
                return true;
            }
        });
    }

    private void openMainTab(Context context, int position) {
        // A missing flag reads as false, so with no stored value the login screen opens and the
        // requested tab is dropped.
        if (!PrefsStore.getBoolean("KEY_is_login", false)) {
            context.startActivity(new Intent(context, ActivityLogin.class));
            return;
        }
        Intent it = new Intent(context, ActivityMain.class);
        // The tab index travels as the KEY_position extra for ActivityMain to read.
        it.putExtra("KEY_position", position);
        context.startActivity(it);
    }

    public void toggle(View anchor) {
        if (!isShowing()) {
            showAsDropDown(anchor);
        } else {
            dismiss();
        }
    }

    private class MenuAdapter extends ClickableRecyclerAdapter<String> {
        /**
         * Three labels in row order; their positions are the 0 to 2 the click listener switches
         * on.
         */
        List<String> labels = new ArrayList<>();

        public MenuAdapter(Context context) {
            super(context);
            labels.add("首页");
            labels.add("购物车");
            labels.add("我的");
            padding = context.getResources().getDimensionPixelSize(R.dimen.pading);
            setItems(labels);
        }

        int padding = 0;

        @Override
        public void onBindItem(SparseViewHolder holder, int index) {
            ((TextView) holder.findView(R.id.txt)).setText(getItems().get(index));
        }

        @Override
        public int getLayoutId() {
            return R.layout.layout_txt;
        }
    }
}
