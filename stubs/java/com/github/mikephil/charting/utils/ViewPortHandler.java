package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * Stand-in for MPAndroidChart's ViewPortHandler, written from the app's calls: the chart's
 * content area (the view less the room for labels, legend and padding).
 */
public class ViewPortHandler {

    private final RectF mContentRect = new RectF();

    public void restrainViewPort(float chartWidth, float chartHeight, float offsetLeft, float offsetTop,
                                 float offsetRight, float offsetBottom) {
        mContentRect.set(offsetLeft, offsetTop, Math.max(offsetLeft, chartWidth - offsetRight),
                Math.max(offsetTop, chartHeight - offsetBottom));
    }

    public RectF getContentRect() {
        return mContentRect;
    }

    /** Whether a point lies in the content area (a pixel of slack for rounding). */
    public boolean isInBounds(float x, float y) {
        return x + 1 >= mContentRect.left && x - 1 <= mContentRect.right
                && y + 1 >= mContentRect.top && y - 1 <= mContentRect.bottom;
    }
}
