/*
 * Converts dp to pixels using the application's display density and truncates the result, so
 * 10.5dp at density 1.5 gives 15.
 */
package cn.ke51.manager.utils;

import cn.ke51.manager.KwyApplication;

public class DpToPxUtils  {

    /**
     * 根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dpToPx(float dpValue) {
        final float scale = KwyApplication.getAppContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale);
    }


}
