/*
 * Handles a tap on a notification by reading the link URL extra. When a MainActivity instance is
 * tracked, it routes to the link directly through RouteUtil. Otherwise it cold-starts the app's
 * launch activity and passes the link along as a "link_url" extra.
 */
package cn.ke51.manager.push.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.ke51.manager.modules.main.ui.MainActivity;
import cn.ke51.manager.utils.ActivityManager;
import cn.ke51.manager.utils.RouteUtil;

public class CommonNotificationReceiver extends BroadcastReceiver {
    private static final String KEY_PREFIX = CommonNotificationReceiver.class.getName();
    /**
     * The key carries the class name as a prefix, so senders must use this constant rather than a
     * bare string.
     */
    public static final String EXTRA_LINK_URL = KEY_PREFIX + "extra_link_url";

    @Override
    public void onReceive(Context context, Intent intent) {
        String linkUrl = intent.getStringExtra(CommonNotificationReceiver.EXTRA_LINK_URL);

        if (ActivityManager.getActivity(MainActivity.class) != null) {
            RouteUtil.open(context, linkUrl);
        } else {
            Intent coldStartIntent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
            // NEW_TASK is required because a receiver's context is not an Activity, and
            // RESET_TASK_IF_NEEDED brings an existing task back to its launch state.
            coldStartIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            coldStartIntent.putExtra("link_url", linkUrl);
            context.startActivity(coldStartIntent);
        }
    }
}
