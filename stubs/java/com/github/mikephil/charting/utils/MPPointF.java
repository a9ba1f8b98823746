package com.github.mikephil.charting.utils;

/**
 * Stand-in for MPAndroidChart's MPPointF, written from the app's calls: a point or an offset.
 */
public class MPPointF {
    public float x;
    public float y;

    public MPPointF(float x, float y) {
        this.x = x;
        this.y = y;
    }
}
