/*
 * Holds a tab's icon and title, each given either as a resource ID or as a direct value, and
 * resolves them against a Context when the tab is drawn.
 */
package cn.ke51.manager.widget.bottombar;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatDrawableManager;

/**
 * Class defining common properties to all bottom bar tabs
 */
class BottomBarItemBase {
    protected int iconResource;
    protected Drawable icon;
    protected int titleResource;
    protected String title;
    protected int color;

    /**
     * A non-zero iconResource wins over icon and is loaded through AppCompatDrawableManager; with
     * neither set the result is null.
     */
    protected Drawable getIcon(Context context) {
        Drawable drawable = null;
        if (iconResource != 0) {
            drawable = AppCompatDrawableManager.get().getDrawable(context, iconResource);
        } else {
            drawable = icon;
        }
        return drawable;
    }

    protected String getTitle(Context context) {
        String title;
        if (titleResource != 0) {
            title = context.getString(titleResource);
        } else {
            title = this.title;
        }
        return title;
    }
}
