package cn.sylenix.router.route;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

/**
 * A url matched against the activity route table: opening it starts the target activity with the
 * values taken from the url (path values named in the pattern, query parameters) and any added
 * with withParams as String extras.
 */
public class ActivityRoute extends BaseRoute {
    private final Class<? extends Activity> mTarget;
    private final Bundle mExtras = new Bundle();

    public ActivityRoute(Context context, String url, Class<? extends Activity> target) {
        super(context, url);
        mTarget = target;
    }

    public Class<? extends Activity> getTarget() {
        return mTarget;
    }

    public ActivityRoute withParams(String key, String value) {
        mExtras.putString(key, value);
        return this;
    }

    @Override
    public boolean open() {
        Intent intent = new Intent(mContext, mTarget);
        // the url rides along as the intent's data, as a link's does, so a screen that several
        // routes open (or that gets the url again through onNewIntent) can tell them apart
        intent.setData(Uri.parse(mUrl));
        intent.putExtras(mExtras);
        return start(intent);
    }
}
