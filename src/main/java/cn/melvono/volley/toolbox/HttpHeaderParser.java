/*
 * Turns the headers of a NetworkResponse into a Cache.Entry, and reads the text charset out of
 * Content-Type. parseCacheHeaders collects Date, Cache-Control, Expires, ETag and Last-Modified,
 * and turns each date into epoch milliseconds with parseDateAsEpoch. When a response has both
 * Cache-Control and Expires, Cache-Control decides the expiry. ImageRequest and
 * SimpleMultiPartRequest call parseCacheHeaders to attach cache data to their successful
 * responses, and SimpleMultiPartRequest decodes its reply text with parseCharset.
 */
package cn.melvono.volley.toolbox;

import cn.melvono.volley.Cache;
import cn.melvono.volley.NetworkResponse;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/** 从应答头里读出字符集和缓存信息。 */
public class HttpHeaderParser {

    private static final String HEADER_CONTENT_TYPE = "Content-Type";
    private static final String DEFAULT_CONTENT_CHARSET = "ISO-8859-1";
    private static final String RFC1123_FORMAT = "EEE, dd MMM yyyy HH:mm:ss zzz";

    /**
     * 按 Cache-Control / Expires / ETag / Last-Modified 生成缓存项;
     * no-cache、no-store 的应答返回 null(不缓存)。
     */
    public static Cache.Entry parseCacheHeaders(NetworkResponse response) {
        // Expiry times are measured from the local clock at parse time, not from the server's
        // Date, so a server clock that is off does not shift the freshness window.
        long now = System.currentTimeMillis();
        Map<String, String> headers = response.headers;

        long serverDate = 0;
        long lastModified = 0;
        long serverExpires = 0;
        long softExpire = 0;
        long finalExpire = 0;
        long maxAge = 0;
        long staleWhileRevalidate = 0;
        boolean hasCacheControl = false;
        boolean mustRevalidate = false;

        String headerValue = headers.get("Date");
        if (headerValue != null) {
            serverDate = parseDateAsEpoch(headerValue);
        }

        headerValue = headers.get("Cache-Control");
        if (headerValue != null) {
            hasCacheControl = true;
            // Directives are compared exactly after trimming, so case matters. The first no-cache
            // or no-store ends parsing with null, even if max-age came before it.
            for (String part : headerValue.split(",")) {
                String token = part.trim();
                try {
                    if (token.equals("no-cache") || token.equals("no-store")) {
                        return null;
                    } else if (token.startsWith("max-age=")) {
                        // Offset 8 is the length of "max-age=", so "max-age=60" gives 60 seconds.
                        maxAge = Long.parseLong(token.substring(8));
                    } else if (token.startsWith("stale-while-revalidate=")) {
                        // Offset 23 is the length of "stale-while-revalidate=".
                        staleWhileRevalidate = Long.parseLong(token.substring(23));
                    } else if (token.equals("must-revalidate") || token.equals("proxy-revalidate")) {
                        mustRevalidate = true;
                    }
                } catch (NumberFormatException e) {
                    // 数字写错的指令当作没写
                }
            }
        }

        headerValue = headers.get("Expires");
        if (headerValue != null) {
            serverExpires = parseDateAsEpoch(headerValue);
        }

        headerValue = headers.get("Last-Modified");
        if (headerValue != null) {
            lastModified = parseDateAsEpoch(headerValue);
        }

        // A Cache-Control header without max-age still takes this branch, so maxAge stays 0 and
        // the entry is stale at once, whatever Expires says. Example: max-age=60 with
        // stale-while-revalidate=30 gives softTtl now+60000 and ttl now+90000. Adding
        // must-revalidate makes both now+60000.
        if (hasCacheControl) {
            softExpire = now + maxAge * 1000;
            finalExpire = mustRevalidate ? softExpire : softExpire + staleWhileRevalidate * 1000;
        } else if (serverDate > 0 && serverExpires >= serverDate) {
            // 没有 Cache-Control 时按 Expires 与 Date 之差算新鲜期
            softExpire = now + (serverExpires - serverDate);
            finalExpire = softExpire;
        }

        // If there is neither Cache-Control nor a usable Date/Expires pair, softTtl and ttl stay
        // 0. Example: Date 12:00:00 and Expires 12:05:00 give both as now plus 300000 ms.
        Cache.Entry entry = new Cache.Entry();
        entry.data = response.data;
        entry.etag = headers.get("ETag");
        entry.softTtl = softExpire;
        entry.ttl = finalExpire;
        entry.serverDate = serverDate;
        entry.lastModified = lastModified;
        // The entry keeps a reference to the response's own header map.
        entry.responseHeaders = headers;
        return entry;
    }

    /** RFC1123 日期转毫秒; 解析不了返回 0 */
    public static long parseDateAsEpoch(String dateStr) {
        // A formatter is built per call and never shared between threads, since SimpleDateFormat
        // keeps mutable state. Locale.US makes English day and month names parse on any device
        // locale.
        SimpleDateFormat format = new SimpleDateFormat(RFC1123_FORMAT, Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("GMT"));
        try {
            return format.parse(dateStr).getTime();
        } catch (ParseException e) {
            // Callers treat 0 as "absent": parseCacheHeaders only uses Expires when serverDate >
            // 0, so an unparseable Date disables that rule.
            return 0;
        }
    }

    /**
     * 从 Content-Type 里取 charset, 没有时返回 defaultCharset。
     * 例如 "application/json; charset=utf-8" 得 "utf-8"。
     */
    public static String parseCharset(Map<String, String> headers, String defaultCharset) {
        String contentType = headers.get(HEADER_CONTENT_TYPE);
        if (contentType != null) {
            // Element 0 is the media type itself, so the scan starts at 1.
            String[] params = contentType.split(";");
            for (int i = 1; i < params.length; i++) {
                // A parameter with no value or a second '=' does not split into exactly two parts
                // and is skipped. The value is returned as written, without trimming or removing
                // quotes.
                String[] pair = params[i].trim().split("=");
                if (pair.length == 2 && pair[0].equalsIgnoreCase("charset")) {
                    return pair[1];
                }
            }
        }
        // Also reached when the header, looked up by the exact name "Content-Type", is missing or
        // has no charset parameter.
        return defaultCharset;
    }

    /** 同上, 没写 charset 时按 HTTP 的默认 ISO-8859-1 */
    public static String parseCharset(Map<String, String> headers) {
        return parseCharset(headers, DEFAULT_CONTENT_CHARSET);
    }
}
