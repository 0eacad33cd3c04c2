/*
 * A composite input box: it reads max length, minimum line count and hint from XML, inflates
 * layout_input_content into itself, and wires the EditText to the counter TextViews. The max label
 * is set once at construction, while a TextWatcher keeps the current-count label in step with each
 * edit. Callers read and replace the text through getInputText and setText.
 */
package cn.cyladex.lija.myui;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.yzgx.R;
import cn.yzgx.StyleableResources;

public class InputContentView extends FrameLayout {
    private EditText editText;
    private TextView currentCountView;
    private TextView maxCountView;
    // 输入的内容最大字数
    private int maxLength = 120;
    //显示多少行
    private int minLines = 5;
    private String hint = "";

    /**
     * The one- and two-argument constructors chain here, so initView runs exactly once per
     * instance.
     */
    public InputContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs, defStyleAttr);
    }

    public InputContentView(Context context) {
        this(context, null);
    }

    public InputContentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attribute values override the field defaults only when present, and must be read before
     * inflating because the views below are configured from these fields.
     */
    private void initView(Context context, AttributeSet attrs, int defStyleAttr) {
        // A null attrs (the one-argument constructor) skips styling entirely, leaving maxLength
        // 120, minLines 5 and an empty hint.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    StyleableResources.Styleable.InputContentView, defStyleAttr, 0);
            if (ta != null) {
                if (ta.hasValue(R.styleable.InputContentView_icv_max_length)) {
                    maxLength = ta.getInt(R.styleable.InputContentView_icv_max_length, maxLength);
                }
                if (ta.hasValue(R.styleable.InputContentView_icv_min_lines)) {
                    minLines = ta.getInt(R.styleable.InputContentView_icv_min_lines, minLines);
                }
                if (ta.hasValue(R.styleable.InputContentView_icv_hint)) {
                    hint = ta.getString(R.styleable.InputContentView_icv_hint);
                }

                ta.recycle();
            }
        }
        // Inflation attaches the layout to this FrameLayout, and the findViewById calls below
        // depend on it having run first.
        View.inflate(context, R.layout.layout_input_content, this);
        editText = (EditText) findViewById(R.id.input);
        currentCountView = (TextView) findViewById(R.id.txt_cur_charcount);
        maxCountView = (TextView) findViewById(R.id.txt_charcount);
        maxCountView.setText("" + maxLength);
        editText.setHint(hint);
        editText.setMinLines(minLines);
        // LengthFilter caps typed and pasted text at maxLength characters, e.g. 120, which matches
        // the number shown in maxCountView.
        editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength)});
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Shows the full text length after every change, so pasting, deleting and setText
                // all update the counter.
                currentCountView.setText("" + s.length());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    public String getInputText(){
        return editText.getText().toString();
    }

    public void setText(String text){
        editText.setText(text);
    }


}
