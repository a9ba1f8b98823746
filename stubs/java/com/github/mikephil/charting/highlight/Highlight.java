package com.github.mikephil.charting.highlight;

/**
 * Stand-in for MPAndroidChart's Highlight, written from the app's calls: which value is
 * highlighted: its x and y and the index of its data set (getDataIndex() is -1: a line chart has
 * one data object).
 */
public class Highlight {

    private final float mX;
    private final float mY;
    private final int mDataSetIndex;

    public Highlight(float x, float y, int dataSetIndex) {
        mX = x;
        mY = y;
        mDataSetIndex = dataSetIndex;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public int getDataSetIndex() {
        return mDataSetIndex;
    }

    public int getDataIndex() {
        return -1;
    }

    public boolean equalTo(Highlight h) {
        return h != null && h.mDataSetIndex == mDataSetIndex && h.mX == mX;
    }
}
