/*
 * A labelled single-field form row: it inflates layout_ui_input, then walks the styled attributes
 * once to collect the label, hint, initial text, icon, size, colour, input type, gravity and
 * required flag. After the loop it applies them in a fixed order: editability, tag colour, the tag
 * icon or its padding, the red required asterisk, and finally the label, hint and text. inputEdit
 * is public, and the remaining methods forward listeners and text to it.
 */
package cn.cyladex.lija.myui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.yzgx.R;
import cn.yzgx.StyleableResources;

import com.app.DensityUtils;

/**
 * Only an (Context, AttributeSet) constructor exists, so the view is meant to be created from XML
 * layouts.
 */
public class MyInputEdit extends LinearLayout {
    private TextView tagView;
    public EditText inputEdit;
    private String title;
    private Context mContext;
    public MyInputEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        View root = inflate(context, R.layout.layout_ui_input, this);

        tagView = (TextView) root.findViewById(R.id.input_tag);
        inputEdit = (EditText) root.findViewById(R.id.input);

        TextView textView = (TextView) root.findViewById(R.id.special_tv);

        TypedArray a = context.obtainStyledAttributes(attrs,
                StyleableResources.Styleable.MyInputEdit);

        CharSequence label = null;
        CharSequence hint = null;
        CharSequence input = null;
        int tagColor = 0;
        int iconRes = 0;
        boolean enableInput = true;
        int required = 0;

        // Iterating getIndexCount visits only the attributes actually set, so every local keeps
        // its initial value when its attribute is absent.
        int count = a.getIndexCount();
        for (int i = 0; i < count; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case R.styleable.MyInputEdit_ie_tag_text:
                    label = a.getText(attr);
                    break;
                case R.styleable.MyInputEdit_ie_editable: {
                    enableInput = a.getBoolean(attr, true);
                    break;
                }
                case R.styleable.MyInputEdit_ie_hint:
                    hint = a.getText(attr);
                    break;
                case R.styleable.MyInputEdit_ie_input:
                    input = a.getText(attr);
                    break;
                case R.styleable.MyInputEdit_ie_tag_start_icon:
                    iconRes = a.getResourceId(attr, 0);
                    break;
                // The size applies to the tag, the input and the asterisk view together;
                // TextView.setTextSize(float) interprets it in scaled sp units.
                case R.styleable.MyInputEdit_ie_tag_size:
                    int size = a.getInt(attr, 12);
                    tagView.setTextSize(size);
                    inputEdit.setTextSize(size);
                    textView.setTextSize(size);
                    break;
                // Only the value 1 counts as required: it shows the asterisk and, when there is no
                // icon, keeps the tag's existing drawables and padding.
                case R.styleable.MyInputEdit_ie_must:
                    required = a.getInt(attr, 0);
                    break;
                // A tagColor of 0 is treated below as "not set", so the tag keeps its layout
                // colour.
                case R.styleable.MyInputEdit_ie_tag_color:
                    tagColor = a.getColor(attr, 0xFF0000);
                    break;
                case R.styleable.MyInputEdit_ie_input_type:
                    // Values 1 to 5 select the input type. Any other
                    // value keeps the layout's input type.
                    switch (a.getInt(attr, 1)) {
                        case 5:
                            inputEdit.setInputType(InputType.TYPE_CLASS_PHONE);
                            break;
                        case 2:
                            inputEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
                            break;
                        case 4:
                            inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                            break;
                        case 1:
                            inputEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                            break;
                        case 3:
                            inputEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                            break;
                        default:
                            break;
                    }
                    break;
                // 1 aligns the text to the left and 2 to the right, both vertically centred; other
                // values keep the layout's gravity.
                case R.styleable.MyInputEdit_ie_gravity:
                    int gravity = a.getInt(attr, 1);
                    switch (gravity) {
                        case 1:
                            inputEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
                            break;
                        case 2:
                            inputEdit.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
                            break;
                        default:
                            break;
                    }
                    break;

            }
        }
        a.recycle();
        // 是否可以输入数据
        if (!enableInput) {
            inputEdit.setKeyListener(null);
        }

        if (tagColor != 0) {
            tagView.setTextColor(tagColor);
        }
        Drawable drawable;
        // setCompoundDrawables requires explicit bounds, so the drawable is sized to its intrinsic
        // dimensions before it is placed at the start of the tag.
        if (iconRes > 0) {
            drawable = ContextCompat.getDrawable(context,iconRes);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
                    drawable.getIntrinsicHeight());
            tagView.setCompoundDrawables(drawable, null, null, null);
        } else {
            // With no icon and no required flag, any drawable from the layout is cleared and 10dp
            // of padding is applied on all sides instead.
            if (required != 1) {
                tagView.setCompoundDrawables(null, null, null, null);
                int wh = DensityUtils.dip2px(context, 10.0F);
                tagView.setPadding(wh, wh, wh, wh);
            }
        }

        // Shows a red "*" beside the field when required is 1; otherwise GONE removes the view
        // from the layout.
        if (required == 1) {
            textView.setText("*");
            textView.setTextColor(Color.RED);
            textView.setVisibility(VISIBLE);
        } else {
            textView.setVisibility(GONE);
        }

        // Label and hint are applied even when null, which leaves them empty.
        tagView.setText(label);
        inputEdit.setHint(hint);
        // Text is set only when ie_input was given, so any text from the layout is not
        // overwritten.
        if (input != null) {
            inputEdit.setText(input);
        }
    }

    /**
     * Delegates to LinearLayout unchanged.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 输入框TextChanged 改变事件
     */
    public void addTextChangedListener(TextWatcher textChangeListener) {
        inputEdit.addTextChangedListener(textChangeListener);
    }

    /**
     * 输入框点击事件
     */
    public void setInputOnClickListener(OnClickListener inputListener) {
        inputEdit.setOnClickListener(inputListener);
    }

    /**
     * 获取输入内容
     */
    public Editable getText() {
        return inputEdit.getText();
    }

    /**
     * 设置输入框显示内容
     */
    public void setText(String content) {
        inputEdit.setText(content);
    }

    /**
     * 设置输入框显示内容
     */
    public void setText(CharSequence content) {
        inputEdit.setText(content);
    }

    /**
     * Passing false removes the key listener; passing true changes nothing, so it cannot restore
     * input that was disabled earlier.
     */
    public void setIsInput(boolean enableInput) {
        // 是否可以输入数据
        if (!enableInput) {
            inputEdit.setKeyListener(null);
        }
    }
}
