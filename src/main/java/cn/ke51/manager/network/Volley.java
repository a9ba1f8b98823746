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
                return server + "/" + encodeNonAscii(url.substring(host.length()));
            }
        }
        return url;
    }

    /**
     * Percent-encodes (UTF-8) the characters outside ASCII, as a phone's HTTP stack does with a
     * path such as an operation link carrying a staff name; the JDK's sends them raw and is refused.
     */
    private static String encodeNonAscii(String path) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < path.length(); ) {
            int c = path.codePointAt(i);
            i += Character.charCount(c);
            if (c < 0x80) {
                out.append((char) c);
            } else {
                for (byte b : new String(Character.toChars(c)).getBytes(java.nio.charset.StandardCharsets.UTF_8)) {
                    out.append('%').append(String.format("%02X", b & 0xff));
                }
            }
        }
        return out.toString();
    }
}
