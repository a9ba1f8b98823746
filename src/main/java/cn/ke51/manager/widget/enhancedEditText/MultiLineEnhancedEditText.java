package cn.ke51.manager.widget.enhancedEditText;

import android.content.Context;
import android.text.InputType;
import android.util.AttributeSet;
import android.view.Gravity;

/**
 * An EnhancedEditText for longer text: it wraps onto several lines and grows with its text; the
 * label stays at the left of the first line.
 */
public class MultiLineEnhancedEditText extends EnhancedEditText {

    public MultiLineEnhancedEditText(Context context) {
        this(context, null);
    }

    public MultiLineEnhancedEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.editTextStyle);
    }

    public MultiLineEnhancedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setSingleLine(false);
        setInputType(getInputType() | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        setHorizontallyScrolling(false);
        setGravity(Gravity.TOP | Gravity.START);
    }
}
