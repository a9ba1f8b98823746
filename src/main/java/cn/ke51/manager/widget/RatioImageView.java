/*
 * Sizes an image view to its width times a ratio, taken from the RatioView layout attribute or
 * from setRatio.
 */
package cn.ke51.manager.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import cn.ke51.manager.R;

/**
 * An ImageView whose height follows its width: height = width * ratio. A ratio of 0 or less
 * leaves the normal measuring in place.
 */
public class RatioImageView extends AppCompatImageView {

    private float mRatio;

    public RatioImageView(Context context) {
        this(context, null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RatioView);
        // A missing attribute gives 0, so the view measures normally until setRatio gives it a
        // positive ratio.
        mRatio = a.getFloat(R.styleable.RatioView_ratio, 0f);
        a.recycle();
    }

    public void setRatio(float ratio) {
        // A new ratio starts a new layout pass; setting the same value again does nothing.
        if (mRatio != ratio) {
            mRatio = ratio;
            requestLayout();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mRatio <= 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
            return;
        }
        // Takes the width from the spec's size in every mode. Example: 200 px at ratio 1.5 gives
        // 300, and both sizes go to the image view as exact specs.
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = Math.round(width * mRatio);
        super.onMeasure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }
}
