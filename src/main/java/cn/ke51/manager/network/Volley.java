package cn.ke51.manager.network;

import android.content.Context;

import cn.melvono.volley.NoCache;
import cn.melvono.volley.Request;
import cn.melvono.volley.RequestQueue;
import cn.melvono.volley.toolbox.BasicNetwork;

/**
 * The app's one request queue. The merchant server's hosts can be pointed at another server with
 * the system property {@link #SERVER_PROPERTY} (e.g. "http://127.0.0.1:8080"): the scheme and host
 * of their URLs are replaced by it and the path is kept. Unset, URLs stay as written.
 */
public class Volley {

    public static final String SERVER_PROPERTY = "cn.ke51.manager.server";

    private static final String[] SERVER_HOSTS = {"https://api.merchant.example/", "https://api.example/",
            "http://api.example/", "https://api.shop-service.example/"};

    private static Volley sInstance;

    private final RequestQueue mRequestQueue;

    private Volley() {
        mRequestQueue = new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack(new HurlStack.UrlRewriter() {
            @Override
            public String rewriteUrl(String originalUrl) {
                return rewrite(originalUrl);
            }
        })));
        mRequestQueue.start();
    }

    public static synchronized Volley getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new Volley();
        }
        return sInstance;
    }

    public <T> void addToRequestQueue(Request<T> request) {
        mRequestQueue.add(request);
    }

    /** The URL as the configured server takes it, or unchanged when no server is configured. */
    public static String rewrite(String url) {
        String server = System.getProperty(SERVER_PROPERTY);
        if (server == null || server.isEmpty() || url == null) {
            return url;
        }
        for (String host : SERVER_HOSTS) {
            if (url.startsWith(host)) {
                return server + "/" + url.substring(host.length());
            }
        }
        return url;
    }
}
