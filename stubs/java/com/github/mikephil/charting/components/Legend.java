package com.github.mikephil.charting.components;

/**
 * Stand-in for MPAndroidChart's Legend, written from the app's calls: when enabled, the chart
 * draws each data set's colour and label along its bottom.
 */
public class Legend extends ComponentBase {
}
