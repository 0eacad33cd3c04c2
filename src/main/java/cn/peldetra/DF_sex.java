/*
 * Lets the user pick male or female in a two-button radio group that opens with the state passed
 * in the arguments. Any change of the checked button reports the choice to the listener and closes
 * the dialog at once. The close icon and touches outside the content area close it without
 * reporting anything.
 */
package cn.peldetra;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.yzgx.R;

import com.app.DensityUtils;

public class DF_sex extends DialogFragment {


    private View layoutView;
    private RadioGroup sexGroup;
    private ImageView imgClose;
    private RadioButton maleButton;
    private RadioButton femaleButton;
    private View view;
    private boolean male;
    OnSexSelectedListener listener;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so the value is ready before initViews sets the buttons.
        male = getArguments().getBoolean("male");
        // The style has to be set here in onCreate, before the framework creates the dialog.
        setStyle(STYLE_NORMAL, R.style.stytle_t50);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.df_sex, container,false);
        initViews();
        return view;
    }

    private void initViews() {
        layoutView = view.findViewById(R.id.layout);
        imgClose = (ImageView) view.findViewById(R.id.img_colse);
        sexGroup = (RadioGroup) view.findViewById(R.id.radiogroup_sex);
        maleButton = (RadioButton) view.findViewById(R.id.radio_male);
        femaleButton = (RadioButton) view.findViewById(R.id.radio_female);
        // Both buttons are set before the change listener is attached, so the starting state
        // neither fires onSexSelected nor dismisses the dialog.
        maleButton.setChecked(male);
        femaleButton.setChecked(!male);
        sexGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any checked id other than radio_male is reported as false.
                if(checkedId==R.id.radio_male){
                    if(listener!=null){
                        listener.onSexSelected(true);
                    }
                }else{
                    if(listener!=null){
                        listener.onSexSelected(false);
                    }
                }
                dismiss();
            }
        });

        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Touches outside layoutView close the dialog; returning false leaves the event
                // unconsumed.
                if(!DensityUtils.isTouchInView(layoutView,event)){
                    dismiss();
                }
                return false;
            }
        });
        imgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without calling the listener.
                dismiss();
            }
        });
    }

    /**
     * Used by the framework to rebuild the dialog; male comes back from the arguments.
     */
    public DF_sex() {
    }

    /**
     * male decides which button starts checked (kept in the arguments); listener may be null.
     */
    public DF_sex(boolean male, OnSexSelectedListener listener) {
        Bundle args = new Bundle();
        args.putBoolean("male", male);
        setArguments(args);
        this.listener = listener;
    }

    public interface OnSexSelectedListener {
        void onSexSelected(boolean male);
    }

}
