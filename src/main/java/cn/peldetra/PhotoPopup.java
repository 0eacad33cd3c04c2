/*
 * Bottom sheet with take-photo, pick-photo and cancel buttons. Each photo button passes itself to
 * the matching PhotoListener method and then closes the popup; cancel and taps above the panel
 * only close it. toggle shows it at the bottom centre of the anchor's window or hides it if
 * already showing.
 */
package cn.peldetra;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;

import cn.yzgx.R;

public class PhotoPopup extends PopupWindow {


    private Button takePhotoButton;
    private Button pickPhotoButton;
    private Button cancelButton;
    private View contentView;
    /**
     * May be null; the photo buttons then just close the popup.
     */
    private PhotoListener listener;

    public PhotoPopup(Context context, PhotoListener listener) {
        super(context);
        this.listener = listener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        contentView = inflater.inflate(R.layout.layout_pop_carmer, null);
        takePhotoButton = (Button) contentView.findViewById(R.id.btn_take_photo);
        pickPhotoButton = (Button) contentView.findViewById(R.id.btn_pick_photo);
        cancelButton = (Button) contentView.findViewById(R.id.btn_cancel);
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        pickPhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PhotoPopup.this.listener != null) {
                    // The cast holds because this handler is attached only to pickPhotoButton; the
                    // listener runs before dismiss.
                    PhotoPopup.this.listener.onPickPhoto((Button) v);
                }
                dismiss();
            }
        });
        takePhotoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PhotoPopup.this.listener != null) {
                    // Same order as pick: report the button first, then close.
                    PhotoPopup.this.listener.onTakePhoto((Button) v);
                }
                dismiss();
            }
        });
        setContentView(contentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setBackgroundDrawable(new ColorDrawable(0xb0000000));
        // Dismiss when tapping above the popup content
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int top = contentView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismiss();
                    }
                }
                // Consumes every touch on the root view, whether or not it closed the popup.
                return true;
            }
        });
    }

    public void toggle(View anchor) {
        if (!isShowing()) {
            // Bottom and horizontally centred with no offset; showAtLocation uses the anchor only
            // to find its window.
            showAtLocation(anchor, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        } else {
            dismiss();
        }
    }

    public interface PhotoListener {
        void onTakePhoto(Button view);

        void onPickPhoto(Button view);
    }
}
