package com.github.mikephil.charting.data;

/**
 * Stand-in for MPAndroidChart's Entry, written from the app's calls: one point (x, y) of a data
 * set, with any object the app attaches to it.
 */
public class Entry {

    private float mX;
    private float mY;
    private Object mData;

    public Entry(float x, float y) {
        mX = x;
        mY = y;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public void setData(Object data) {
        mData = data;
    }

    public Object getData() {
        return mData;
    }
}
