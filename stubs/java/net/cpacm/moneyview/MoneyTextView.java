package net.cpacm.moneyview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;

/**
 * Stand-in for cpacm's MoneyTextView, written from the app's calls: shows an amount of money.
 * setText() takes the amount as text; a number is shown as "¥" + the yuan with thousands
 * separators + two decimals, the symbol and the decimals smaller than the yuan (for example
 * "1234.5" shows ¥1,234.50); other text is shown as it is. The shown text is also the view's
 * content description. android:textSize (the yuan's size) and android:textColor are read from
 * the layout.
 */
public class MoneyTextView extends View {

    private static final String SYMBOL = "¥";
    private static final float SMALL_RATIO = 0.6f;
    private static final int[] ATTRS = {android.R.attr.textSize, android.R.attr.textColor};

    private final Paint mBigPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mSmallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /** The parts drawn one after another: prefix (sign and symbol), yuan, decimals. */
    private String mPrefix = "";
    private String mBase = "";
    private String mDecimals = "";

    public MoneyTextView(Context context) {
        this(context, null);
    }

    public MoneyTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoneyTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float size = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 28, getResources().getDisplayMetrics());
        int color = Color.BLACK;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, ATTRS, defStyleAttr, 0);
            size = a.getDimension(0, size);
            color = a.getColor(1, color);
            a.recycle();
        }
        mBigPaint.setTextSize(size);
        mBigPaint.setColor(color);
        mSmallPaint.setTextSize(size * SMALL_RATIO);
        mSmallPaint.setColor(color);
    }

    public void setText(String text) {
        mPrefix = "";
        mBase = text == null ? "" : text;
        mDecimals = "";
        try {
            BigDecimal amount = new BigDecimal(mBase.trim()).setScale(2, RoundingMode.HALF_UP);
            String plain = amount.abs().toPlainString();
            int dot = plain.indexOf('.');
            mPrefix = (amount.signum() < 0 ? "-" : "") + SYMBOL;
            mBase = new DecimalFormat("#,##0").format(new BigDecimal(plain.substring(0, dot)));
            mDecimals = plain.substring(dot);
        } catch (NumberFormatException e) {
            // not a number: shown as given
        }
        setContentDescription(mPrefix + mBase + mDecimals);
        requestLayout();
        invalidate();
    }

    private float textWidth() {
        return mSmallPaint.measureText(mPrefix) + mBigPaint.measureText(mBase) + mSmallPaint.measureText(mDecimals);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = mBigPaint.getFontMetrics();
        int width = (int) Math.ceil(textWidth()) + getPaddingLeft() + getPaddingRight();
        int height = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthMeasureSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fm = mBigPaint.getFontMetrics();
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // centred in the view, all parts on the yuan's baseline
        float x = getPaddingLeft() + Math.max(0f, (contentWidth - textWidth()) / 2f);
        float baseline = getPaddingTop() + (contentHeight - (fm.descent - fm.ascent)) / 2f - fm.ascent;
        canvas.drawText(mPrefix, x, baseline, mSmallPaint);
        x += mSmallPaint.measureText(mPrefix);
        canvas.drawText(mBase, x, baseline, mBigPaint);
        x += mBigPaint.measureText(mBase);
        canvas.drawText(mDecimals, x, baseline, mSmallPaint);
    }
}
