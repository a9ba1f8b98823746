package com.github.aakira.expandablelayout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Stand-in for aakira's ExpandableRelativeLayout, written from the app's calls: a RelativeLayout
 * that shows all of its content when expanded and nothing (height 0) when collapsed, and
 * animates its height between the two on expand(), collapse() and toggle(). It starts collapsed
 * unless the layout sets app:ael_expanded="true"; app:ael_duration sets the animation length in
 * ms (300 by default). Those two attributes are read when the app declares them as attrs.
 */
public class ExpandableRelativeLayout extends RelativeLayout {

    private static final int DEFAULT_DURATION = 300;

    private boolean mExpanded;
    private int mDuration = DEFAULT_DURATION;
    /** Share of the content height shown: 1 expanded, 0 collapsed, in between while animating. */
    private float mProgress;
    private ValueAnimator mAnimator;
    private ExpandableLayoutListener mListener;

    public ExpandableRelativeLayout(Context context) {
        this(context, null);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ExpandableRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int expandedAttr = getResources().getIdentifier("ael_expanded", "attr", context.getPackageName());
        int durationAttr = getResources().getIdentifier("ael_duration", "attr", context.getPackageName());
        if (attrs != null && expandedAttr != 0 && durationAttr != 0) {
            // obtainStyledAttributes wants the ids in ascending order
            boolean expandedFirst = expandedAttr < durationAttr;
            int[] ids = expandedFirst ? new int[]{expandedAttr, durationAttr} : new int[]{durationAttr, expandedAttr};
            TypedArray a = context.obtainStyledAttributes(attrs, ids, defStyleAttr, 0);
            mExpanded = a.getBoolean(expandedFirst ? 0 : 1, false);
            mDuration = a.getInt(expandedFirst ? 1 : 0, DEFAULT_DURATION);
            a.recycle();
        }
        mProgress = mExpanded ? 1f : 0f;
    }

    public void setListener(ExpandableLayoutListener listener) {
        mListener = listener;
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    /** Collapses when expanded, expands when collapsed; ignored while an animation runs. */
    public void toggle() {
        if (mExpanded) {
            collapse();
        } else {
            expand();
        }
    }

    public void expand() {
        animateTo(1f);
    }

    public void collapse() {
        animateTo(0f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        setMeasuredDimension(getMeasuredWidth(), Math.round(getMeasuredHeight() * mProgress));
    }

    private void animateTo(final float target) {
        if (mAnimator != null || mProgress == target) {
            return;
        }
        if (mListener != null) {
            mListener.onAnimationStart();
            if (target > 0f) {
                mListener.onPreOpen();
            } else {
                mListener.onPreClose();
            }
        }
        mAnimator = ValueAnimator.ofFloat(mProgress, target);
        mAnimator.setDuration(mDuration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                mProgress = (Float) animation.getAnimatedValue();
                requestLayout();
            }
        });
        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                mProgress = target;
                mExpanded = target > 0f;
                requestLayout();
                if (mListener != null) {
                    mListener.onAnimationEnd();
                    if (mExpanded) {
                        mListener.onOpened();
                    } else {
                        mListener.onClosed();
                    }
                }
            }
        });
        mAnimator.start();
    }
}
