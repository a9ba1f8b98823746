package cn.ke51.manager.widget.enhancedEditText;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatEditText;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import cn.ke51.manager.R;

/**
 * A form field: an EditText with a fixed label drawn at its left ("prefix text", also attribute
 * eet_prefixText), the typed text starting after it. With an OnClickSelectListener set, the field
 * becomes select-only: it cannot be typed in, shows an arrow at its right, and a tap calls
 * onSelect so the screen can show a picker and set the text.
 */
public class EnhancedEditText extends AppCompatEditText {

    private final TextPaint mPrefixPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mArrowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private String mPrefixText;
    private int mPrefixTextColor;
    private boolean mHasPrefixColor;

    private int mBasePaddingLeft;
    private int mBasePaddingRight;
    private int mPrefixGap;
    private int mArrowWidth;

    private OnClickSelectListener mOnClickSelectListener;

    public EnhancedEditText(Context context) {
        this(context, null);
    }

    public EnhancedEditText(Context context, AttributeSet attrs) {
        this(context, attrs, android.support.v7.appcompat.R.attr.editTextStyle);
    }

    public EnhancedEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EnhancedEditText);
        mPrefixText = a.getString(R.styleable.EnhancedEditText_eet_prefixText);
        mHasPrefixColor = a.hasValue(R.styleable.EnhancedEditText_eet_prefixTextColor);
        mPrefixTextColor = a.getColor(R.styleable.EnhancedEditText_eet_prefixTextColor, 0);
        a.recycle();

        mBasePaddingLeft = getPaddingLeft();
        mBasePaddingRight = getPaddingRight();
        mPrefixGap = dp(12);
        mArrowWidth = dp(16);
        mArrowPaint.setStyle(Paint.Style.STROKE);
        mArrowPaint.setStrokeWidth(dp(1.5f));
        mArrowPaint.setStrokeCap(Paint.Cap.ROUND);
        mArrowPaint.setColor(0xFF999999);
        updatePadding();
    }

    /**
     * Sets the label drawn at the left; null or "" removes it.
     */
    public void setPrefixText(String prefixText) {
        mPrefixText = prefixText;
        updatePadding();
        invalidate();
    }

    /**
     * Makes the field select-only and routes taps to the listener; null makes it editable again.
     */
    public void setOnClickSelectListener(OnClickSelectListener listener) {
        mOnClickSelectListener = listener;
        if (listener != null) {
            setFocusable(false);
            setFocusableInTouchMode(false);
            setCursorVisible(false);
            setLongClickable(false);
            setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnClickSelectListener != null) {
                        mOnClickSelectListener.onSelect(EnhancedEditText.this);
                    }
                }
            });
        } else {
            setOnClickListener(null);
            setFocusable(true);
            setFocusableInTouchMode(true);
            setCursorVisible(true);
            setLongClickable(true);
        }
        updatePadding();
        invalidate();
    }

    private void updatePadding() {
        mPrefixPaint.setTextSize(getTextSize());
        mPrefixPaint.setTypeface(getTypeface());
        int left = mBasePaddingLeft;
        if (!TextUtils.isEmpty(mPrefixText)) {
            left += (int) Math.ceil(mPrefixPaint.measureText(mPrefixText)) + mPrefixGap;
        }
        int right = mBasePaddingRight + (mOnClickSelectListener != null ? mArrowWidth : 0);
        super.setPadding(left, getPaddingTop(), right, getPaddingBottom());
    }

    /**
     * Padding set from outside is the padding around label and text; room for the label and the
     * arrow is added to it.
     */
    @Override
    public void setPadding(int left, int top, int right, int bottom) {
        mBasePaddingLeft = left;
        mBasePaddingRight = right;
        super.setPadding(left, top, right, bottom);
        if (mPrefixPaint != null) {
            updatePadding();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!TextUtils.isEmpty(mPrefixText)) {
            mPrefixPaint.setColor(mHasPrefixColor ? mPrefixTextColor : getCurrentTextColor());
            mPrefixPaint.setTextSize(getTextSize());
            canvas.drawText(mPrefixText, getScrollX() + mBasePaddingLeft, getBaseline(),
                    mPrefixPaint);
        }
        if (mOnClickSelectListener != null) {
            float centerX = getScrollX() + getWidth() - mBasePaddingRight - mArrowWidth / 2f;
            float centerY = getScrollY() + getHeight() / 2f;
            float half = dp(4);
            canvas.drawLine(centerX - half / 2, centerY - half, centerX + half / 2, centerY,
                    mArrowPaint);
            canvas.drawLine(centerX + half / 2, centerY, centerX - half / 2, centerY + half,
                    mArrowPaint);
        }
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
