package cn.ke51.manager.component.jsBridge;

import android.util.Log;

/**
 * Takes the page's messages that no named handler takes: logs them and answers with an empty
 * string, so a callback the page gave still runs.
 */
public class DefaultHandler implements BridgeHandler {

    private static final String TAG = "DefaultHandler";

    @Override
    public void handler(String data, CallBackFunction function) {
        Log.d(TAG, "message with no handler: " + data);
        if (function != null) {
            function.onCallBack("");
        }
    }
}
