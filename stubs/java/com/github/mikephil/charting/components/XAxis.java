package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's XAxis, written from the app's calls: the horizontal axis, with
 * its labels above or below the chart.
 */
public class XAxis extends AxisBase {

    public enum XAxisPosition {
        TOP, BOTTOM
    }

    private XAxisPosition mPosition = XAxisPosition.TOP;

    public void setPosition(XAxisPosition position) {
        mPosition = position;
    }

    public XAxisPosition getPosition() {
        return mPosition;
    }
}
