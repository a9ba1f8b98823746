/*
 * Draws the bubble with a fixed dark fill, a 6 by 12 dp arrow and 4 dp corners, read from no
 * bubble attribute; cpiz's BubbleTextView lets its layout attributes and setters choose arrow
 * size, corner radius, fill and border colour.
 */
package com.cpiz.android.bubbleview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Stand-in for cpiz's BubbleTextView, written from the app's calls: a TextView drawn on a dark
 * rounded bubble with an arrow on the edge given by setArrowDirection (the arrow's height is
 * added to the padding on that side). Its text is white unless the layout sets
 * android:textColor.
 */
public class BubbleTextView extends TextView implements BubbleStyle {

    private static final int FILL_COLOR = 0xDD333333;

    private final Paint mFillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    private final float mArrowHeight;
    private final float mArrowWidth;
    private final float mCornerRadius;
    private final int[] mUserPadding;
    private ArrowDirection mArrowDirection = ArrowDirection.None;
    private float mArrowPosDelta;

    public BubbleTextView(Context context) {
        this(context, null);
    }

    public BubbleTextView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BubbleTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        mArrowHeight = 6 * density;
        mArrowWidth = 12 * density;
        mCornerRadius = 4 * density;
        mFillPaint.setColor(FILL_COLOR);
        if (attrs == null || attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "textColor") == null) {
            setTextColor(Color.WHITE);
        }
        if (getPaddingLeft() == 0 && getPaddingTop() == 0 && getPaddingRight() == 0 && getPaddingBottom() == 0) {
            int h = Math.round(8 * density);
            int v = Math.round(5 * density);
            mUserPadding = new int[]{h, v, h, v};
        } else {
            mUserPadding = new int[]{getPaddingLeft(), getPaddingTop(), getPaddingRight(), getPaddingBottom()};
        }
        applyPadding();
    }

    @Override
    public void setArrowDirection(ArrowDirection direction) {
        mArrowDirection = direction == null ? ArrowDirection.None : direction;
        applyPadding();
        invalidate();
    }

    @Override
    public ArrowDirection getArrowDirection() {
        return mArrowDirection;
    }

    @Override
    public void setArrowPosDelta(float delta) {
        mArrowPosDelta = delta;
        invalidate();
    }

    private void applyPadding() {
        int arrow = Math.round(mArrowHeight);
        super.setPadding(mUserPadding[0] + (mArrowDirection == ArrowDirection.Left ? arrow : 0),
                mUserPadding[1] + (mArrowDirection == ArrowDirection.Up ? arrow : 0),
                mUserPadding[2] + (mArrowDirection == ArrowDirection.Right ? arrow : 0),
                mUserPadding[3] + (mArrowDirection == ArrowDirection.Down ? arrow : 0));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        RectF body = new RectF(mArrowDirection == ArrowDirection.Left ? mArrowHeight : 0,
                mArrowDirection == ArrowDirection.Up ? mArrowHeight : 0,
                w - (mArrowDirection == ArrowDirection.Right ? mArrowHeight : 0),
                h - (mArrowDirection == ArrowDirection.Down ? mArrowHeight : 0));
        mPath.reset();
        mPath.addRoundRect(body, mCornerRadius, mCornerRadius, Path.Direction.CW);
        if (mArrowDirection == ArrowDirection.Up || mArrowDirection == ArrowDirection.Down) {
            float c = clamp(body.centerX() + mArrowPosDelta, body.left, body.right);
            float edge = mArrowDirection == ArrowDirection.Up ? body.top : body.bottom;
            float tip = mArrowDirection == ArrowDirection.Up ? 0 : h;
            mPath.moveTo(c - mArrowWidth / 2, edge);
            mPath.lineTo(c, tip);
            mPath.lineTo(c + mArrowWidth / 2, edge);
            mPath.close();
        } else if (mArrowDirection == ArrowDirection.Left || mArrowDirection == ArrowDirection.Right) {
            float c = clamp(body.centerY() + mArrowPosDelta, body.top, body.bottom);
            float edge = mArrowDirection == ArrowDirection.Left ? body.left : body.right;
            float tip = mArrowDirection == ArrowDirection.Left ? 0 : w;
            mPath.moveTo(edge, c - mArrowWidth / 2);
            mPath.lineTo(tip, c);
            mPath.lineTo(edge, c + mArrowWidth / 2);
            mPath.close();
        }
        canvas.drawPath(mPath, mFillPaint);
        super.onDraw(canvas);
    }

    /** Keeps the arrow's base off the rounded corners. */
    private float clamp(float centre, float from, float to) {
        float margin = mCornerRadius + mArrowWidth / 2;
        if (to - from < 2 * margin) {
            return (from + to) / 2;
        }
        return Math.max(from + margin, Math.min(to - margin, centre));
    }
}
