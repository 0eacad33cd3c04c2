/*
 * Shows a confirmation dialog with a title, a message, a left cancel button and a right confirm
 * button, all set through Builder before show. The builder writes straight into the new dialog's
 * fields, and onCreateView applies them through refreshViews, which keeps the layout's defaults
 * for anything left unset. The close icon and the left button call the cancel callback, the right
 * button calls the confirm callback, and each then dismisses. When cancelable is false, the back
 * key and outside touches are blocked; otherwise touches outside the content area dismiss without
 * any callback.
 */
package cn.peldetra;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.yzgx.R;

import com.app.DensityUtils;

public class DialogSure extends DialogFragment {

    OnConfirmListener confirmListener;
    DialogSure.OnCancelCallback cancelListener;
    private TextView txtTitle;
    private TextView txtInfo;
    private TextView txtCancel;
    private TextView rightText;
    private String title;
    private String leftText;
    private String rightTextValue;
    private String info;
    /**
     * The colour fields default to 0, which refreshViews and setColors treat as unset, so a colour
     * value of 0 can never be applied.
     */
    private int leftTextColor;
    private int leftBackgroundColor;
    private int rightTextColor;
    private int rightBackgroundColor;
    /**
     * Defaults to true and is read only in onCreateView.
     */
    private boolean cancelable = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style is set in onCreate, before the framework creates the dialog.
        setStyle(STYLE_NORMAL, R.style.stytle_t50);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.df_sure, container, false);
        if(cancelable){
            setOutsideTouchDismiss(view);
        }else{
            // cancelable is always false in this branch, so outside touches do not cancel the
            // dialog.
            getDialog().setCanceledOnTouchOutside(cancelable);
            getDialog().setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    // Consuming the back key keeps the dialog open; other keys pass through
                    // unchanged.
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        return true;
                    } else {
                        return false; //默认返回 false
                    }
                }
            });
        }
         ImageView closeView =
                (ImageView) view.findViewById(R.id.img_colse);
         txtTitle = (TextView) view.findViewById(R.id.txt_title);
         txtInfo = (TextView) view.findViewById(R.id.txt_info);

         txtCancel = (TextView) view.findViewById(R.id.txt_left);
         rightText = (TextView) view.findViewById(R.id.txt_right);
        // Runs after all four text views are found, since it writes to them.
        refreshViews();


        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                dismiss();
            }
        });
        txtCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (cancelListener != null) {
                    cancelListener.onCancel();
                }
                dismiss();
            }
        });

        rightText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (confirmListener != null) {
                    confirmListener.onConfirm();
                }
                dismiss();
            }
        });

        return view;
    }

    /**
     * Empty or null texts and zero colours leave the layout's own values. It needs the views found
     * in onCreateView, so it works only once the view exists.
     */
    public void refreshViews() {
        if(!TextUtils.isEmpty(title)){
            txtTitle.setText(""+title);
        }
        if(!TextUtils.isEmpty(info)){
            txtInfo.setText(""+info);
        }
        if(!TextUtils.isEmpty(leftText)) txtCancel.setText(leftText);

        if(!TextUtils.isEmpty(rightTextValue)) rightText.setText(rightTextValue);

        if(leftBackgroundColor!=0)   txtCancel.setBackgroundColor(leftBackgroundColor);

        if(leftTextColor!=0) txtCancel.setTextColor(leftTextColor);
        if(rightBackgroundColor!=0) rightText.setBackgroundColor(rightBackgroundColor);
        if(rightTextColor!=0) rightText.setTextColor(rightTextColor);

    }

    public void setOutsideTouchDismiss(View view) {
        final View layoutView= view.findViewById(R.id.layout);
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(!DensityUtils.isTouchInView(layoutView,event)){
                    // This path dismisses without calling cancelListener.
                    dismiss();
                }
                // Returning false leaves the touch for the views beneath.
                return false;
            }
        });
    }


    public void setConfirmListener(OnConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    public void setCancelListener(DialogSure.OnCancelCallback cancelListener) {
        this.cancelListener = cancelListener;
    }

    public static class Builder {
        DialogSure dialog;

        public Builder() {
            dialog = new DialogSure();
        }

        public Builder setTitle(String val) {
            // Written before show, so onCreateView picks it up.
            dialog.title= val;
            return this;
        }

        public Builder setLeftText(String val) {
            dialog.leftText= val;
            return this;
        }

        public Builder setCancelable(boolean val) {
            dialog.cancelable= val;
            return this;
        }
        public Builder setRightText(String val) {
            dialog.rightTextValue= val;
            return this;
        }
        public Builder setInfo(String val) {
            dialog.info= val;
            return this;
        }
        public Builder setOnConfirmListener(OnConfirmListener val) {
            dialog.setConfirmListener(val);
            return this;
        }
        public Builder setCancelListener(DialogSure.OnCancelCallback val) {
            dialog.setCancelListener(val);
            return this;
        }
        /**
         * A zero argument keeps the earlier value; setColors(0, red, 0, 0), for example, changes
         * only the left background.
         */
        public Builder setColors(int leftTextColor,int leftBackgroundColor,int rightTextColor,int rightBackgroundColor) {
            if(leftTextColor!=0)    dialog.leftTextColor=leftTextColor;
            if(leftBackgroundColor!=0)    dialog.leftBackgroundColor=leftBackgroundColor;
            if(rightTextColor!=0)    dialog.rightTextColor=rightTextColor;
            if(rightBackgroundColor!=0)    dialog.rightBackgroundColor=rightBackgroundColor;
            return this;
        }
        public void show(FragmentManager fragmentManager) {
            // The class name serves as the fragment tag.
            dialog.show(fragmentManager, DialogSure.class.getName());
        }

    }


    public interface OnCancelCallback {
        void onCancel();}

    public interface OnConfirmListener {
        void onConfirm();
    }

}
