/*
 * Full-screen dimmed popup listing plain strings through PopSelectAdapter. Tapping a row reports
 * only its position to ItemClickListener and then closes the popup; touches below the list panel
 * close it without reporting. toggle drops it under an anchor or hides it if already showing.
 */
package cn.peldetra;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import cn.rallazo.PopSelectAdapter;
import cn.yzgx.R;

import com.belrovel.base.ClickableRecyclerAdapter;

import java.util.List;

public class ListPopup extends PopupWindow {

    private View contentView;
    private RecyclerView recyclerView;
    /**
     * May be null; row taps then just close the popup.
     */
    private ItemClickListener listener;

    public ListPopup(Context context, List<String> items, ItemClickListener listener) {
        super(context);
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_pop_list, null);
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        recyclerView = (RecyclerView) contentView.findViewById(R.id.list);
        PopSelectAdapter adapter = new PopSelectAdapter(context);
        // The position reported later indexes this list, so callers map it back to their own
        // items.
        adapter.setItems(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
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
                // Consumes every touch on the root view, whether or not it closed the popup.
                return true;
            }
        });
        adapter.setItemClickListener(new ClickableRecyclerAdapter.ItemClickListener<String>() {
            @Override
            public void onItemClick(int position, String item) {
                if (ListPopup.this.listener != null) {
                    // Only the position is passed on, and the listener runs before dismiss.
                    ListPopup.this.listener.onItemClick(position);
                }
                dismiss();
            }
        });
    }

    public void toggle(View anchor) {
        if (!isShowing()) {
            showAsDropDown(anchor);
        } else {
            dismiss();
        }
    }

    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
