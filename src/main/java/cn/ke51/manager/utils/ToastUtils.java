package cn.ke51.manager.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Shows short messages to the user.
 */
public class ToastUtils {

    private ToastUtils() {
    }

    public static void show(CharSequence text, int duration, Context context) {
        Toast.makeText(context, text, duration).show();
    }

    public static void show(CharSequence text, Context context) {
        show(text, Toast.LENGTH_SHORT, context);
    }

    public static void show(int resId, Context context) {
        show(context.getText(resId), context);
    }
}
