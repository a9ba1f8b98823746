package cn.ke51.manager.widget.datePicker.utils;

import android.content.Context;

/**
 * Screen measures for the picker dialogs.
 */
public class DisplayUtil {

    private DisplayUtil() {
    }

    /**
     * The screen width in pixels.
     */
    public static int getScreenWith(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
