/*
 * A stand-in for Fresco's entry point, written from the app's one call (KwyApplication:
 * Fresco.initialize). The served Fresco 1.13.0 cannot start under Robolectric: its SoLoader needs the
 * native libraries of an Android device. No view of the app uses Fresco's drawee, so the stand-in only
 * records that the image pipeline was set up for the application.
 */
package com.facebook.drawee.backends.pipeline;

import android.content.Context;

public class Fresco {

    private static Context sContext;

    private Fresco() {
    }

    public static void initialize(Context context) {
        sContext = context.getApplicationContext();
    }
}
