package cn.ke51.manager.utils;

import android.content.Context;

public class DensityUtils {

    private DensityUtils() {
    }

    /**
     * Converts density-independent pixels to pixels on this screen, rounded.
     */
    public static int dip2px(Context context, float dpValue) {
        float density = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * density + 0.5f);
    }
}
