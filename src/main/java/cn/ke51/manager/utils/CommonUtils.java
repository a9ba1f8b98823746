package cn.ke51.manager.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import cn.ke51.manager.component.multiImageSelector.utils.ProviderUtil;

import java.io.File;

/**
 * Hands work to the system: the keyboard, the dialer, the app market and the package installer.
 */
public class CommonUtils {

    private CommonUtils() {
    }

    /**
     * Hides the soft keyboard of the activity's focused view, if any.
     */
    public static void hideSoftKey(Activity activity) {
        View focus = activity.getCurrentFocus();
        if (focus == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void call(Context context, String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + (tel == null ? "" : tel.trim())));
        start(context, intent);
    }

    /**
     * Opens the app's page in a market app; without one the user is told so.
     */
    public static void openAppInMarket(Context context, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName));
        try {
            start(context, intent);
        } catch (ActivityNotFoundException e) {
            ToastUtils.show("没有找到应用市场", context);
        }
    }

    /**
     * Asks the package installer to install the APK file. From Android N on the file is shared
     * through the app's file provider (ProviderUtil's authority), whose paths must cover it.
     */
    public static void installAPK(Context context, File apkFile) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        Uri uri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            uri = FileProvider.getUriForFile(context, ProviderUtil.getFileProviderName(context), apkFile);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            uri = Uri.fromFile(apkFile);
        }
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        start(context, intent);
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
