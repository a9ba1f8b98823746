/*
 * Styles its RadioButton children as segments of one bar. After inflation, updateBackground counts
 * the visible RadioButtons. It gives each one a checked/unchecked background built by shape with
 * corners from radiiFor, hides its radio circle, centres its text and overlaps it with its left
 * neighbour. Checked segments are filled with the tint and show white text; the others are white
 * with tinted text, and every segment is outlined in the tint.
 */
package cn.ke51.manager.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.ke51.manager.R;

/**
 * A horizontal RadioGroup drawn as a segmented control: the buttons sit side by side in one
 * outlined bar with rounded outer corners, and the checked one is filled with the accent colour.
 */
public class SegmentedGroup extends RadioGroup {

    /**
     * The accent colour from resources; used for the border, the checked fill and the unchecked
     * text.
     */
    private int mTintColor;
    private int mCheckedTextColor = Color.WHITE;
    private int mUncheckedColor = Color.WHITE;
    private float mCornerRadius;
    private int mBorderWidth;

    public SegmentedGroup(Context context) {
        super(context);
        init();
    }

    public SegmentedGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOrientation(HORIZONTAL);
        mTintColor = ContextCompat.getColor(getContext(), R.color.colorAccent);
        // A 5dp corner radius and a 1dp border, converted to pixels for this screen.
        mCornerRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5,
                getResources().getDisplayMetrics());
        mBorderWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                getResources().getDisplayMetrics());
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Runs once, after the children declared in XML exist.
        updateBackground();
    }

    /**
     * Styles every visible RadioButton child by its place in the row.
     */
    private void updateBackground() {
        // The first pass counts the children to be styled, since radiiFor needs to know which one
        // is last.
        int count = 0;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i).getVisibility() != View.GONE && getChildAt(i) instanceof RadioButton) {
                count++;
            }
        }
        int index = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == View.GONE || !(child instanceof RadioButton)) {
                continue;
            }
            float[] radii = radiiFor(index, count);
            RadioButton button = (RadioButton) child;
            StateListDrawable background = new StateListDrawable();
            // The checked state comes first because a StateListDrawable uses the first state that
            // matches, and the empty state matches everything; the text colours follow the same
            // order.
            background.addState(new int[]{android.R.attr.state_checked}, shape(mTintColor, radii));
            background.addState(new int[]{}, shape(mUncheckedColor, radii));
            button.setBackgroundDrawable(background);
            // An empty drawable removes the radio circle, leaving only the text.
            button.setButtonDrawable(new StateListDrawable());
            button.setGravity(Gravity.CENTER);
            button.setTextColor(new ColorStateList(
                    new int[][]{{android.R.attr.state_checked}, {}},
                    new int[]{mCheckedTextColor, mTintColor}));
            // Neighbours share one border line: every button but the first is pulled left by the
            // border width.
            if (index > 0 && child.getLayoutParams() instanceof MarginLayoutParams) {
                ((MarginLayoutParams) child.getLayoutParams()).leftMargin = -mBorderWidth;
            }
            index++;
        }
    }

    private float[] radiiFor(int index, int count) {
        float r = mCornerRadius;
        // Radii come in x,y pairs for the top-left, top-right, bottom-right and bottom-left
        // corners. Example: with three buttons, the first rounds its left corners, the last rounds
        // its right ones, and the middle one stays square; a lone button is rounded all round.
        if (count == 1) {
            return new float[]{r, r, r, r, r, r, r, r};
        } else if (index == 0) {
            return new float[]{r, r, 0, 0, 0, 0, r, r};
        } else if (index == count - 1) {
            return new float[]{0, 0, r, r, r, r, 0, 0};
        }
        return new float[]{0, 0, 0, 0, 0, 0, 0, 0};
    }

    private GradientDrawable shape(int fillColor, float[] radii) {
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(fillColor);
        // Every segment, checked or not, is outlined in the tint, so the bar reads as one shape.
        drawable.setStroke(mBorderWidth, mTintColor);
        drawable.setCornerRadii(radii);
        return drawable;
    }
}
