package com.uuch.adlibrary.utils;

import android.content.Context;

/**
 * Stand-in for DisplayUtil of the adlibrary (an ad-dialog library), written from the app's
 * calls: static screen metrics that the app fills at start, and a px to dip conversion.
 */
public class DisplayUtil {

    public static int screenWidthPx;
    public static int screenhightPx;
    public static float density;
    public static int densityDPI;
    public static float screenWidthDip;
    public static float screenHightDip;

    public static int px2dip(Context context, float pxValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
