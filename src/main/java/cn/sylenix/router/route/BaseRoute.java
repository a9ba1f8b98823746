package cn.sylenix.router.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * What the routes share: the url, and starting an intent from the router's context.
 */
abstract class BaseRoute implements IRoute {
    private static final String TAG = "Router";

    protected final Context mContext;
    protected final String mUrl;

    BaseRoute(Context context, String url) {
        mContext = context;
        mUrl = url;
    }

    @Override
    public String getUrl() {
        return mUrl;
    }

    /**
     * @return false when nothing could be started, e.g. no browser on the device
     */
    protected boolean start(Intent intent) {
        // The router holds the application context: starting from outside an activity needs a
        // new task.
        if (!(mContext instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            mContext.startActivity(intent);
            return true;
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot open " + mUrl, e);
            return false;
        }
    }
}
