package cn.ke51.manager.utils;

import android.util.Log;

/**
 * Writes to the Android log under one tag; a null message is logged as "null".
 */
public class LogUtils {

    private static final String TAG = "KwyManager";

    private LogUtils() {
    }

    public static void d(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void w(String message) {
        Log.w(TAG, String.valueOf(message));
    }

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
