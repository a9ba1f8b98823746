/*
 * A stand-in for Tencent Bugly's crash reporting, written from the app's one call
 * (KwyApplication: CrashReport.initCrashReport). The reporting server can't be had, and the artifact
 * the registry serves for 2.6.6 holds no classes; the real SDK would send reports to that server.
 * This one keeps the app id and logs every uncaught exception before the default handling goes on.
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {

    private static final String TAG = "CrashReport";

    private CrashReport() {
    }

    public static void initCrashReport(Context context, final String appId, boolean isDebug) {
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                Log.e(TAG, "crash in " + thread.getName() + " (app " + appId + ")", throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
