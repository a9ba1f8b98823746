/*
 * Reads this app's own package record from the package manager, and the version name and code
 * taken from it.
 */
package cn.ke51.manager.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * This app's own package facts.
 */
public class AppUtils {

    private AppUtils() {
    }

    /**
     * Flag 0 asks for the bare record with no extra sections; a failed lookup becomes an unchecked
     * error, so callers need no catch.
     */
    public static PackageInfo getPackageInfo(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            // The app's own package is always installed.
            throw new IllegalStateException(e);
        }
    }

    public static String getVersionName(Context context) {
        return getPackageInfo(context).versionName;
    }

    public static int getVersionCode(Context context) {
        return getPackageInfo(context).versionCode;
    }
}
