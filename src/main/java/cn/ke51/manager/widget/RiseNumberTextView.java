/*
 * Animates the text from 0 to a stored target with a ValueAnimator. Callers set the target with
 * withNumber, which also picks integer or two-decimal display, may set the duration and the end
 * listener, and then call start. Settings made after start take effect at the next start. Each
 * animation update writes the text, and the final frame calls the end listener.
 */
package cn.ke51.manager.widget;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A TextView that counts up from 0 to the set number over the given duration, 1000 ms by default.
 * An int number is shown without decimals, a float number with two.
 */
public class RiseNumberTextView extends TextView implements RiseNumberBase {

    private static final int TYPE_INT = 1;
    private static final int TYPE_FLOAT = 2;

    /**
     * Target value; an int target is stored here as a float and cast back in runInt.
     */
    private float number;
    /**
     * Set by the last withNumber call; chooses between runInt and runFloat.
     */
    private int numberType = TYPE_INT;

    private long duration = 1000;

    private EndListener mEndListener = null;

    /**
     * The running animation, kept so that start can cancel it.
     */
    private ValueAnimator mAnimator;

    public RiseNumberTextView(Context context) {
        super(context);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RiseNumberTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public RiseNumberTextView withNumber(int n) {
        number = n;
        numberType = TYPE_INT;
        return this;
    }

    @Override
    public RiseNumberTextView withNumber(float n) {
        number = n;
        numberType = TYPE_FLOAT;
        return this;
    }

    @Override
    public RiseNumberTextView setDuration(long duration) {
        this.duration = duration;
        return this;
    }

    @Override
    public void setOnEnd(EndListener callback) {
        mEndListener = callback;
    }

    /**
     * A start while counting stops the running count and starts over toward the latest number, so
     * a recycled row never ends on an older value.
     */
    @Override
    public void start() {
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        if (numberType == TYPE_INT) {
            runInt();
        } else {
            runFloat();
        }
    }

    private void runInt() {
        final int target = (int) number;
        // Integer animation from 0; a negative target counts downward.
        mAnimator = ValueAnimator.ofInt(0, target);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated value is an Integer here, so it prints without decimals.
                setText(String.valueOf(animation.getAnimatedValue()));
                // The fraction reaches 1 only on the last frame, so the end listener runs once per
                // finished count.
                if (animation.getAnimatedFraction() >= 1) {
                    finish();
                }
            }
        });
        mAnimator.start();
    }

    private void runFloat() {
        mAnimator = ValueAnimator.ofFloat(0, number);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // Locale.US keeps a point as the decimal separator whatever the device locale, as
                // in 12.50.
                setText(String.format(Locale.US, "%.2f", (Float) animation.getAnimatedValue()));
                if (animation.getAnimatedFraction() >= 1) {
                    finish();
                }
            }
        });
        mAnimator.start();
    }

    private void finish() {
        if (mEndListener != null) {
            mEndListener.onEndFinish();
        }
    }

    public interface EndListener {
        void onEndFinish();
    }
}
