package cn.sylenix.router.route;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

/**
 * An http(s) url: opening it hands the url to the browser.
 */
public class BrowserRoute extends BaseRoute {

    public BrowserRoute(Context context, String url) {
        super(context, url);
    }

    @Override
    public boolean open() {
        return start(new Intent(Intent.ACTION_VIEW, Uri.parse(mUrl)));
    }
}
