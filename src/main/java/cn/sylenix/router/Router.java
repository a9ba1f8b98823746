package cn.sylenix.router;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.sylenix.router.route.ActivityRoute;
import cn.sylenix.router.route.BrowserRoute;
import cn.sylenix.router.route.IRoute;
import cn.sylenix.router.router.IActivityRouteTableInitializer;

/**
 * Opens a url with what was registered for it: the activity router matches "scheme://host/path"
 * against its table of patterns (a path segment ":{name}" takes any value and hands it on as the
 * String extra "name"; query parameters are handed on too), the browser router takes http and
 * https urls.
 */
public class Router {
    private static final String TAG = "Router";
    private static final Pattern PARAM_SEGMENT = Pattern.compile(":\\{(\\w+)\\}");

    private static Context sActivityContext;
    private static final Map<String, Class<? extends Activity>> sRouteTable = new LinkedHashMap<>();
    private static Context sBrowserContext;
    /**
     * In debug mode an invalid route table throws instead of having the bad entry skipped.
     */
    private static boolean sDebug = false;

    public static synchronized void initActivityRouter(Context context, IActivityRouteTableInitializer initializer) {
        sActivityContext = context;
        sRouteTable.clear();
        initializer.initRouterTable(sRouteTable);
    }

    public static synchronized void initBrowserRouter(Context context) {
        sBrowserContext = context;
    }

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    /**
     * @return false when no router knows the url or its screen could not be started
     */
    public static boolean open(String url) {
        IRoute route = getRoute(url);
        if (route == null) {
            Log.w(TAG, "no route for " + url);
            return false;
        }
        return route.open();
    }

    /**
     * @return an {@link ActivityRoute} for a url of the activity table, a {@link BrowserRoute} for an
     * http(s) url once the browser router is set up, null for any other url
     */
    public static synchronized IRoute getRoute(String url) {
        if (url == null) {
            return null;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        if (sBrowserContext != null && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            return new BrowserRoute(sBrowserContext, url);
        }
        if (sActivityContext == null || scheme == null || uri.getHost() == null) {
            return null;
        }

        Map<String, String> bestValues = null;
        Class<? extends Activity> bestTarget = null;
        int bestLiterals = -1;
        for (Map.Entry<String, Class<? extends Activity>> entry : sRouteTable.entrySet()) {
            Map<String, String> values = new LinkedHashMap<>();
            int literals = match(entry.getKey(), uri, values);
            // The pattern with the most fixed segments wins over one that takes the same segment
            // as a value.
            if (literals > bestLiterals) {
                bestLiterals = literals;
                bestValues = values;
                bestTarget = entry.getValue();
            }
        }
        if (bestTarget == null) {
            return null;
        }

        ActivityRoute route = new ActivityRoute(sActivityContext, url, bestTarget);
        for (String name : uri.getQueryParameterNames()) {
            route.withParams(name, uri.getQueryParameter(name));
        }
        for (Map.Entry<String, String> value : bestValues.entrySet()) {
            route.withParams(value.getKey(), value.getValue());
        }
        return route;
    }

    /**
     * @return the number of fixed path segments when the url matches the pattern (values named in
     * the pattern are put into values), -1 when it does not
     */
    private static int match(String pattern, Uri uri, Map<String, String> values) {
        Uri rule = Uri.parse(pattern);
        if (rule.getScheme() == null || rule.getHost() == null || rule.getHost().isEmpty()) {
            invalid(pattern);
            return -1;
        }
        if (!rule.getScheme().equalsIgnoreCase(uri.getScheme()) || !rule.getHost().equalsIgnoreCase(uri.getHost())) {
            return -1;
        }
        List<String> ruleSegments = rule.getPathSegments();
        List<String> segments = uri.getPathSegments();
        if (ruleSegments.size() != segments.size()) {
            return -1;
        }
        int literals = 0;
        for (int i = 0; i < ruleSegments.size(); i++) {
            String ruleSegment = ruleSegments.get(i);
            if (ruleSegment.startsWith(":") || ruleSegment.contains("{")) {
                Matcher m = PARAM_SEGMENT.matcher(ruleSegment);
                if (!m.matches()) {
                    invalid(pattern);
                    return -1;
                }
                values.put(m.group(1), segments.get(i));
            } else if (ruleSegment.equals(segments.get(i))) {
                literals++;
            } else {
                return -1;
            }
        }
        return literals;
    }

    private static void invalid(String pattern) {
        if (sDebug) {
            throw new IllegalArgumentException("invalid route pattern: " + pattern);
        }
        Log.e(TAG, "invalid route pattern skipped: " + pattern);
    }
}
