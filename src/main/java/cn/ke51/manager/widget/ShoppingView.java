/*
 * Builds a horizontal row of three TextViews (an outlined minus circle, the count, and a filled
 * plus circle) and keeps the count in mNum. Both click handlers go through setTextNum before
 * calling the listener, so the listener always receives the count that is already shown. A caller
 * restoring a count from its own data calls setTextNum directly, which updates the display without
 * any callback.
 */
package cn.ke51.manager.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ke51.manager.R;

/**
 * A quantity stepper for a shopping row: "−  n  +". At 0 only the plus button shows. Each tap
 * changes the shown number and reports the new number to the listener.
 */
public class ShoppingView extends LinearLayout {

    private TextView mMinusView;
    private TextView mNumView;
    private TextView mAddView;

    /**
     * Current count; it is never negative because every write goes through setTextNum, which
     * clamps to 0.
     */
    private int mNum;

    private ShoppingClickListener mListener;

    public ShoppingView(Context context) {
        super(context);
        init();
    }

    public ShoppingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ShoppingView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int accent = ContextCompat.getColor(getContext(), R.color.colorAccent);
        // Both buttons get the same square size, so their oval backgrounds draw as circles.
        int size = dp(24);

        mMinusView = makeButton("−", accent, false);
        addView(mMinusView, new LayoutParams(size, size));

        mNumView = new TextView(getContext());
        mNumView.setGravity(Gravity.CENTER);
        mNumView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        mNumView.setTextColor(Color.parseColor("#333333"));
        mNumView.setMinWidth(dp(32));
        addView(mNumView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));

        mAddView = makeButton("+", accent, true);
        addView(mAddView, new LayoutParams(size, size));

        mMinusView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // The minus view is hidden at 0, but this guard still stops a programmatic click
                // from reporting onMinusClick(0) for a count that did not change.
                if (mNum <= 0) {
                    return;
                }
                // The display updates first so the listener reads the new mNum; for example, at 3
                // a tap shows 2 and calls onMinusClick(2).
                setTextNum(mNum - 1);
                if (mListener != null) {
                    mListener.onMinusClick(mNum);
                }
            }
        });
        mAddView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // There is no upper limit; each tap adds one and reports the result through
                // onAddClick.
                setTextNum(mNum + 1);
                if (mListener != null) {
                    mListener.onAddClick(mNum);
                }
            }
        });
        // Starts at 0, so only the plus button shows until a tap or a setTextNum call.
        setTextNum(0);
    }

    private TextView makeButton(String text, int color, boolean filled) {
        TextView button = new TextView(getContext());
        button.setText(text);
        button.setGravity(Gravity.CENTER);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        // The filled style (plus) has white text on an accent circle, and the other (minus) has
        // accent text on white; both get a 1dp accent outline.
        button.setTextColor(filled ? Color.WHITE : color);
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(filled ? color : Color.WHITE);
        circle.setStroke(dp(1), color);
        button.setBackgroundDrawable(circle);
        return button;
    }

    /**
     * Shows the number without telling the listener. Negative numbers show as 0.
     */
    public void setTextNum(int num) {
        mNum = Math.max(0, num);
        mNumView.setText(String.valueOf(mNum));
        // INVISIBLE rather than GONE keeps the space of the minus button and the number, so the
        // plus button stays in place when the count moves between 0 and 1.
        int visibility = mNum > 0 ? VISIBLE : INVISIBLE;
        mMinusView.setVisibility(visibility);
        mNumView.setVisibility(visibility);
    }

    public void setOnShoppingClickListener(ShoppingClickListener listener) {
        mListener = listener;
    }

    /**
     * Converts dp to pixels for this display, truncating any fraction.
     */
    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }

    public interface ShoppingClickListener {
        /**
         * @param number the number after the tap
         */
        void onAddClick(int number);

        /**
         * @param number the number after the tap
         */
        void onMinusClick(int number);
    }
}
