/*
 * onMeasure sizes the view for a rectangle of four balls plus an optional slogan line, and onDraw
 * places the balls on that rectangle's outline from two values: mPhase (how far round) and
 * mOpenPercent (how large). A repeating linear ValueAnimator moves mPhase from 0 to 1 every cycle
 * and redraws. updateAnimation alone decides whether the animator runs; attach, detach, visibility
 * changes and the PtrUIHandler callbacks all route through it. The screen or header mode is
 * decided at each attach from the parent's type.
 */
package cn.ke51.manager.widget.ballslogan;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.LinearInterpolator;

import cn.ke51.manager.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * Loading animation: four coloured balls chasing each other round a small rectangle, with an
 * optional slogan line under them (attribute brv_slogan).
 * <p>
 * As a loading indicator on a screen it runs whenever it is shown and stops when hidden or
 * detached. As the header of a PtrFrameLayout (layout header_ball_slogan_refresh, registered with
 * addPtrUIHandler) it follows the pull instead: the rectangle opens up as the list is pulled down,
 * the balls run while refreshing and stop when the refresh completes.
 */
public class BallRectangleView extends View implements PtrUIHandler {

    /**
     * One ball per colour; ball i starts i/4 of the way round the perimeter.
     */
    private static final int[] BALL_COLORS = {
            Color.parseColor("#FF6A3C"), Color.parseColor("#2C9CF0"),
            Color.parseColor("#4CAF50"), Color.parseColor("#FFC107")};

    /**
     * Milliseconds for each ball to make one full lap.
     */
    private static final long CYCLE_DURATION = 1200;

    private final Paint mBallPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final TextPaint mSloganPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Sizes in pixels, converted from dp once at construction.
     */
    private final float mBallRadius;
    private final float mRectWidth;
    private final float mRectHeight;
    private final float mSloganGap;

    private String mSlogan;

    /**
     * Position of the balls round the rectangle, 0..1.
     */
    private float mPhase;
    /**
     * How far the rectangle is opened, 0..1; 1 except while a pull header is being pulled.
     */
    private float mOpenPercent = 1f;

    private ValueAnimator mAnimator;
    /**
     * True when the parent is a PtrFrameLayout; decided again on each attach.
     */
    private boolean mHeaderMode;
    /**
     * True from onUIRefreshBegin until complete, reset or prepare; in header mode this alone runs
     * the animator.
     */
    private boolean mRefreshing;

    public BallRectangleView(Context context) {
        this(context, null);
    }

    public BallRectangleView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BallRectangleView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Without the attribute the slogan is null, and no text line is measured or drawn.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BallRectangleView);
        mSlogan = a.getString(R.styleable.BallRectangleView_brv_slogan);
        a.recycle();

        mBallRadius = dp(4);
        mRectWidth = dp(28);
        mRectHeight = dp(14);
        mSloganGap = dp(8);
        mSloganPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
        mSloganPaint.setColor(Color.parseColor("#999999"));
        mSloganPaint.setTextAlign(Paint.Align.CENTER);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A ball radius is added on each side so the corner balls fit; without a slogan the size
        // is 36 × 22 dp plus padding.
        float width = mRectWidth + 2 * mBallRadius;
        float height = mRectHeight + 2 * mBallRadius;
        if (!TextUtils.isEmpty(mSlogan)) {
            // A slogan wider than the balls widens the view, and its line height plus the gap is
            // added below them.
            width = Math.max(width, mSloganPaint.measureText(mSlogan));
            Paint.FontMetrics metrics = mSloganPaint.getFontMetrics();
            height += mSloganGap + (metrics.descent - metrics.ascent);
        }
        int desiredWidth = (int) Math.ceil(width) + getPaddingLeft() + getPaddingRight();
        int desiredHeight = (int) Math.ceil(height) + getPaddingTop() + getPaddingBottom();
        // resolveSize keeps the wanted size unless the parent's spec is exact or smaller.
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float contentHeight = mRectHeight + 2 * mBallRadius;
        Paint.FontMetrics metrics = mSloganPaint.getFontMetrics();
        float sloganHeight = TextUtils.isEmpty(mSlogan) ? 0
                : mSloganGap + (metrics.descent - metrics.ascent);
        // The balls and slogan form one block, centred inside the padding both ways.
        float centerX = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight()) / 2f;
        float top = getPaddingTop()
                + (getHeight() - getPaddingTop() - getPaddingBottom() - contentHeight - sloganHeight) / 2f;
        float centerY = top + contentHeight / 2f;

        // The rectangle scales with the opening; at 0 every ball collapses onto the centre point.
        float w = mRectWidth * mOpenPercent;
        float h = mRectHeight * mOpenPercent;
        float perimeter = 2 * (w + h);
        // A 0.2 floor keeps the balls faintly visible: an opening of 0 gives alpha 51 and 0.5
        // gives 127.
        int alpha = (int) (255 * Math.max(0.2f, mOpenPercent));
        for (int i = 0; i < BALL_COLORS.length; i++) {
            // The distance runs clockwise from the top-left corner, and x and y are offsets from
            // the centre. Fully open (28 × 14 dp, perimeter 84) at phase 0, the balls sit at
            // distances 0, 21, 42 and 63: the top-left corner, the top edge at x = 7, the
            // bottom-right corner, and the bottom edge at x = −7.
            float distance = ((mPhase + i / (float) BALL_COLORS.length) % 1f) * perimeter;
            float x;
            float y;
            if (distance < w) {
                x = -w / 2 + distance;
                y = -h / 2;
            } else if (distance < w + h) {
                x = w / 2;
                y = -h / 2 + (distance - w);
            } else if (distance < 2 * w + h) {
                x = w / 2 - (distance - w - h);
                y = h / 2;
            } else {
                x = -w / 2;
                y = h / 2 - (distance - 2 * w - h);
            }
            mBallPaint.setColor(BALL_COLORS[i]);
            mBallPaint.setAlpha(alpha);
            canvas.drawCircle(centerX + x, centerY + y, mBallRadius, mBallPaint);
        }

        if (!TextUtils.isEmpty(mSlogan)) {
            // ascent is negative, so subtracting it moves from the top of the text box down to the
            // baseline.
            float baseline = top + contentHeight + mSloganGap - metrics.ascent;
            canvas.drawText(mSlogan, centerX, baseline, mSloganPaint);
        }
    }

    private void startAnimation() {
        // A running animator is left alone, so repeated calls do not restart the lap.
        if (mAnimator != null && mAnimator.isRunning()) {
            return;
        }
        mAnimator = ValueAnimator.ofFloat(0f, 1f);
        mAnimator.setDuration(CYCLE_DURATION);
        mAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The linear value 0..1 becomes the ball phase; each frame redraws.
                mPhase = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
        mAnimator.start();
    }

    private void stopAnimation() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    /**
     * Starts or stops the loading animation to match whether the view can be seen. A pull header
     * runs only while refreshing.
     */
    private void updateAnimation() {
        // On a screen the animator runs only while this view is VISIBLE, its window is visible and
        // it is attached, which a non-null window token shows. Only the view's own visibility is
        // checked.
        boolean run = mHeaderMode ? mRefreshing
                : getVisibility() == VISIBLE && getWindowVisibility() == VISIBLE
                && getWindowToken() != null;
        if (run) {
            startAnimation();
        } else {
            stopAnimation();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // A pull header starts closed unless a refresh is already under way.
        mHeaderMode = getParent() instanceof PtrFrameLayout;
        if (mHeaderMode && !mRefreshing) {
            mOpenPercent = 0f;
        }
        updateAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // The animator stops on detach, so it does not keep redrawing a view that is off the
        // window.
        stopAnimation();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Changes to an ancestor's visibility are ignored here; only this view's own changes
        // restart or stop the animator.
        if (changedView == this) {
            updateAnimation();
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        updateAnimation();
    }

    @Override
    public void onUIReset(PtrFrameLayout frame) {
        // Back to the idle state: closed, at phase 0 and not moving.
        mRefreshing = false;
        mOpenPercent = 0f;
        mPhase = 0f;
        updateAnimation();
        invalidate();
    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
        // A new pull keeps the balls still; onUIPositionChange moves them with the finger.
        mRefreshing = false;
        updateAnimation();
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        mRefreshing = true;
        // Fully open while refreshing, however far the list was pulled.
        mOpenPercent = 1f;
        updateAnimation();
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {
        // The balls stop and stay where they are until onUIReset closes the rectangle.
        mRefreshing = false;
        updateAnimation();
        invalidate();
    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status,
                                   PtrIndicator ptrIndicator) {
        // During a refresh the animator owns the phase, so position changes neither shrink the
        // rectangle nor move the balls.
        if (mRefreshing) {
            return;
        }
        // The rectangle opens with the pull and is fully open at the refresh line; the balls turn
        // a little as it opens.
        float percent = Math.min(1f, ptrIndicator.getCurrentPercent());
        // getCurrentPercent can pass 1 beyond the refresh line, which is why it is capped. For
        // example, 0.6 opens the rectangle to 60% with phase 0.15; at 1 each ball has moved a
        // quarter lap, to where the next one started.
        mOpenPercent = percent;
        mPhase = percent * 0.25f;
        invalidate();
    }

    /**
     * Converts dp to pixels without rounding, for drawing sizes.
     */
    private float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics());
    }
}
