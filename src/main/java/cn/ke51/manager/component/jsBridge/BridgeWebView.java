package cn.ke51.manager.component.jsBridge;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsoluteLayout;
import android.widget.ProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A WebView whose page and app call each other's named handlers.
 * <p>
 * The app side registers BridgeHandlers by name (registerHandler) and calls the page's handlers
 * (callHandler); messages without a name go to the default handler on the other side (send,
 * setDefaultHandler). Once a page has finished loading, the script in assets/kwy_bridge.js is
 * injected into it: it defines window.KwyBridge for the page (see that file) and talks to the app
 * through the object added here with addJavascriptInterface. Every message is a JSON object:
 * {handlerName, data, callbackId} for a call, {responseId, responseData} for the answer to the
 * call whose callbackId it names. Data and answers are strings.
 * <p>
 * Calls from the app made before the script is in the page wait and go out once it is. A thin
 * progress bar along the top shows setProgress until the page is loaded.
 */
public class BridgeWebView extends WebView implements WebViewJavascriptBridge {

    private static final String TAG = "BridgeWebView";

    /**
     * Name of the app's object in the page; kwy_bridge.js posts through it.
     */
    static final String NATIVE_OBJECT_NAME = "KwyBridgeNative";

    /**
     * The page side of the bridge, injected on page finished.
     */
    static final String BRIDGE_SCRIPT_ASSET = "kwy_bridge.js";

    /**
     * Told of the loaded page's title and of the end of each page load.
     */
    public interface WebListener {

        void onReceivedTitle(WebView view, String title);

        void onPageFinished(WebView view, String url);
    }

    private static final CallBackFunction NO_REPLY = new CallBackFunction() {
        @Override
        public void onCallBack(String data) {
            // the caller asked for no answer
        }
    };

    private final Map<String, BridgeHandler> mHandlers = new HashMap<>();
    private final Map<String, CallBackFunction> mResponseCallbacks = new HashMap<>();
    private final List<String> mPendingMessages = new ArrayList<>();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());

    private BridgeHandler mDefaultHandler;
    private WebListener mWebListener;
    private ProgressBar mProgressBar;
    private String mBridgeScript;
    private boolean mBridgeInPage;
    private long mNextCallbackId = 1;

    public BridgeWebView(Context context) {
        super(context);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public BridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    @SuppressWarnings("deprecation")
    private void init() {
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        addJavascriptInterface(new NativeEndpoint(), NATIVE_OBJECT_NAME);
        setWebViewClient(new BridgeWebViewClient());
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                if (mWebListener != null) {
                    mWebListener.onReceivedTitle(view, title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                setProgress(newProgress);
            }
        });

        mProgressBar = new ProgressBar(getContext(), null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                getResources().getDisplayMetrics());
        addView(mProgressBar, new AbsoluteLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, 0, 0));
        mProgressBar.setVisibility(View.GONE);
    }

    public void setWebTitleListener(WebListener listener) {
        mWebListener = listener;
    }

    /**
     * Handles the page's messages that name no handler, or a handler not registered here.
     */
    public void setDefaultHandler(BridgeHandler handler) {
        mDefaultHandler = handler;
    }

    /**
     * Lets the page call handler under name.
     */
    public void registerHandler(String name, BridgeHandler handler) {
        if (handler != null) {
            mHandlers.put(name, handler);
        }
    }

    /**
     * Calls the handler the page registered under name with data; callback, if not null, gets
     * the page's answer.
     */
    public void callHandler(String name, String data, CallBackFunction callback) {
        sendMessage(name, data, callback);
    }

    /**
     * Sends data to the page's default handler.
     */
    @Override
    public void send(String data) {
        send(data, null);
    }

    @Override
    public void send(String data, CallBackFunction responseCallback) {
        sendMessage(null, data, responseCallback);
    }

    /**
     * Shows the loading progress (0..100) on the bar along the top; at 100 the bar goes away.
     */
    public void setProgress(int progress) {
        if (mProgressBar == null) {
            return;
        }
        mProgressBar.setProgress(progress);
        mProgressBar.setVisibility(progress >= 100 ? View.GONE : View.VISIBLE);
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // children of a WebView scroll with the page: keep the bar at the top of the visible part
        if (mProgressBar != null) {
            AbsoluteLayout.LayoutParams params = (AbsoluteLayout.LayoutParams) mProgressBar.getLayoutParams();
            params.x = l;
            params.y = t;
            mProgressBar.setLayoutParams(params);
        }
    }

    private void sendMessage(String handlerName, String data, CallBackFunction callback) {
        JSONObject message = new JSONObject();
        try {
            if (handlerName != null) {
                message.put("handlerName", handlerName);
            }
            message.put("data", data != null ? data : "");
            if (callback != null) {
                String callbackId = "app_" + (mNextCallbackId++);
                mResponseCallbacks.put(callbackId, callback);
                message.put("callbackId", callbackId);
            }
        } catch (JSONException e) {
            Log.e(TAG, "cannot build message", e);
            return;
        }
        queueMessage(message.toString());
    }

    private void sendResponse(String responseId, String responseData) {
        JSONObject message = new JSONObject();
        try {
            message.put("responseId", responseId);
            message.put("responseData", responseData != null ? responseData : "");
        } catch (JSONException e) {
            Log.e(TAG, "cannot build response", e);
            return;
        }
        queueMessage(message.toString());
    }

    private void queueMessage(String json) {
        if (mBridgeInPage) {
            deliver(json);
        } else {
            mPendingMessages.add(json);
        }
    }

    private void deliver(String json) {
        // JSONObject.quote makes a valid string literal, except for the two line separators JS
        // does not allow unescaped in one
        String literal = JSONObject.quote(json).replace("\u2028", "\\u2028").replace("\u2029", "\\u2029");
        runScript("window.KwyBridge && window.KwyBridge._receive(" + literal + ");");
    }

    private void runScript(String script) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            evaluateJavascript(script, null);
        } else {
            loadUrl("javascript:" + script);
        }
    }

    /**
     * A message from the page, on the main thread.
     */
    private void onMessageFromPage(String json) {
        JSONObject message;
        try {
            message = new JSONObject(json);
        } catch (JSONException e) {
            Log.w(TAG, "not a bridge message: " + json);
            return;
        }

        String responseId = stringOrNull(message, "responseId");
        if (responseId != null) {
            CallBackFunction callback = mResponseCallbacks.remove(responseId);
            if (callback != null) {
                callback.onCallBack(stringOrEmpty(message, "responseData"));
            }
            return;
        }

        final String callbackId = stringOrNull(message, "callbackId");
        CallBackFunction reply = NO_REPLY;
        if (callbackId != null) {
            reply = new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    sendResponse(callbackId, data);
                }
            };
        }

        String handlerName = stringOrNull(message, "handlerName");
        BridgeHandler handler = handlerName != null ? mHandlers.get(handlerName) : null;
        if (handler == null) {
            handler = mDefaultHandler;
        }
        if (handler == null) {
            Log.w(TAG, "no handler for message from page: " + json);
            return;
        }
        handler.handler(stringOrEmpty(message, "data"), reply);
    }

    private static String stringOrNull(JSONObject object, String name) {
        return object.isNull(name) ? null : object.optString(name);
    }

    private static String stringOrEmpty(JSONObject object, String name) {
        return object.isNull(name) ? "" : object.optString(name);
    }

    private void injectBridgeScript() {
        if (mBridgeScript == null) {
            mBridgeScript = readAsset(BRIDGE_SCRIPT_ASSET);
        }
        if (mBridgeScript == null) {
            return;
        }
        runScript(mBridgeScript);
        mBridgeInPage = true;
        List<String> pending = new ArrayList<>(mPendingMessages);
        mPendingMessages.clear();
        for (String json : pending) {
            deliver(json);
        }
    }

    private String readAsset(String name) {
        InputStream in = null;
        try {
            in = getContext().getAssets().open(name);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toString("UTF-8");
        } catch (IOException e) {
            Log.e(TAG, "cannot read " + name, e);
            return null;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    private class BridgeWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // the new page has no bridge yet, and the old page will answer no pending call
            mBridgeInPage = false;
            mResponseCallbacks.clear();
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            injectBridgeScript();
            if (mWebListener != null) {
                // a screen may replace the chrome client that reports titles, so the title is
                // also given here
                mWebListener.onReceivedTitle(view, view.getTitle());
                mWebListener.onPageFinished(view, url);
            }
        }
    }

    /**
     * The object the page's script sees as window.KwyBridgeNative. Its calls arrive on a
     * WebView thread and are handled on the main thread.
     */
    private class NativeEndpoint {

        @JavascriptInterface
        public void postMessage(final String json) {
            mMainHandler.post(new Runnable() {
                @Override
                public void run() {
                    onMessageFromPage(json);
                }
            });
        }
    }
}
