package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's YAxis, written from the app's calls: a vertical axis (the chart
 * has one on each side), with an optional line at the value 0.
 */
public class YAxis extends AxisBase {

    private boolean mDrawZeroLine;

    public void setDrawZeroLine(boolean enabled) {
        mDrawZeroLine = enabled;
    }

    public boolean isDrawZeroLineEnabled() {
        return mDrawZeroLine;
    }
}
