/*
 * Draws one dot per adapter page of an attached ViewPager and slides a filled dot between them as
 * the pager scrolls. setViewPager registers this view as the pager's page listener. The three page
 * callbacks update mCurrentPage and mPageOffset, redraw, and pass each event on to the listener
 * set with setOnPageChangeListener. onMeasure and onDraw both read the page count from the pager's
 * adapter, so the view draws nothing until a pager is attached.
 */
package cn.ke51.manager.widget.viewpagerIndicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

/**
 * A row of dots under a ViewPager, one per page; the current page's dot is filled and follows
 * the swipe. Page events of the pager are passed on to the listener given here.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    /**
     * Paint for the unselected dots, a translucent white fill.
     */
    private final Paint mPagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Paint for the moving dot, drawn in opaque white over the others.
     */
    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    /**
     * Dot radius in pixels: 4 dp converted with the display density. The gap between dot centres
     * is four radii.
     */
    private float mRadius;
    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;

    /**
     * Together with mPageOffset (0 to 1) this gives the filled dot's position in pages. For
     * example, page 1 with offset 0.5 draws it halfway between dots 1 and 2.
     */
    private int mCurrentPage;
    private float mPageOffset;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mRadius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4,
                getResources().getDisplayMetrics());
        mPagePaint.setStyle(Paint.Style.FILL);
        mPagePaint.setColor(Color.parseColor("#66FFFFFF"));
        mFillPaint.setStyle(Paint.Style.FILL);
        mFillPaint.setColor(Color.WHITE);
    }

    public void setViewPager(ViewPager viewPager) {
        // Re-attaching the same pager returns early, so the listener is not added twice.
        if (mViewPager == viewPager) {
            return;
        }
        // Detaches from the previous pager so it stops driving this view.
        if (mViewPager != null) {
            mViewPager.removeOnPageChangeListener(this);
        }
        if (viewPager.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        mViewPager = viewPager;
        mViewPager.addOnPageChangeListener(this);
        // Starts from the pager's current item so the filled dot is right before any scroll event
        // arrives.
        mCurrentPage = mViewPager.getCurrentItem();
        // The width depends on the page count, so a new measure pass is requested as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    /**
     * Receives the pager's page events through this indicator.
     */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    private int getCount() {
        if (mViewPager == null || mViewPager.getAdapter() == null) {
            return 0;
        }
        return mViewPager.getAdapter().getCount();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        // The width covers count dots of diameter 2r, count−1 gaps of 2r, and one extra pixel.
        // With r = 8 px and 3 pages that is 48 + 32 + 1 = 81 px plus padding, matching the 4r
        // centre spacing in onDraw. resolveSize then lets the parent's measure spec cap or
        // override it.
        int desiredWidth = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * mRadius
                + Math.max(0, count - 1) * mRadius * 2 + 1);
        int desiredHeight = (int) (getPaddingTop() + getPaddingBottom() + 2 * mRadius + 1);
        setMeasuredDimension(resolveSize(desiredWidth, widthMeasureSpec),
                resolveSize(desiredHeight, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        float spacing = mRadius * 4;
        float total = (count - 1) * spacing;
        float contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        // Centres the row: the span between the first and last centres, (count−1)·4r, is placed in
        // the middle of the padded content width.
        float startX = getPaddingLeft() + (contentWidth - total) / 2;
        float centerY = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
        for (int i = 0; i < count; i++) {
            canvas.drawCircle(startX + i * spacing, centerY, mRadius, mPagePaint);
        }
        // Drawn after the outline dots so it covers the dot it sits on.
        float fillX = startX + (mCurrentPage + mPageOffset) * spacing;
        canvas.drawCircle(fillX, centerY, mRadius, mFillPaint);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Called repeatedly during a drag; positionOffset is the fraction of the way toward
        // position + 1.
        mCurrentPage = position;
        mPageOffset = positionOffset;
        invalidate();
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        // Only updates when a pager with an adapter is attached, but the event is forwarded either
        // way.
        if (mViewPager != null && mViewPager.getAdapter() != null) {
            mCurrentPage = position;
            // Clearing the offset snaps the dot onto the selected page.
            mPageOffset = 0;
            invalidate();
        }
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
