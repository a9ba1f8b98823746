/*
 * Gates Logcat output under the "Polling" tag behind a static switch that stays off until
 * log(true) is called; i and e format only when arguments are given.
 */
package cn.ke51.manager.component.polling;

import android.util.Log;

public class PollingLog {
    private static final String TAG = "Polling";
    private static boolean ENABLE = false;

    static void i(String msg, Object... args) {
        // With no arguments the message is logged verbatim, so a lone "%" in it does not reach
        // String.format.
        if (ENABLE) Log.i(TAG, (args == null || args.length == 0) ? msg : String.format(msg, args));
    }

    static void e(String msg, Object... args) {
        if (ENABLE) Log.e(TAG, (args == null || args.length == 0) ? msg : String.format(msg, args));
    }

    public static void log(boolean show) {
        ENABLE = show;
    }
}
