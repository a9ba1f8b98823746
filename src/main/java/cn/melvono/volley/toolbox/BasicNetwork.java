/*
 * Turns one Request into a NetworkResponse by looping over attempts through an HttpStack. Each
 * attempt adds conditional headers from the request's cache entry, reads status, headers and body,
 * and returns on 2xx or 304. Socket timeouts and 401/403 replies ask the request's RetryPolicy for
 * another attempt, which either lets the loop run again or throws. Other failures end the loop at
 * once as NoConnectionError, ServerError, or a RuntimeException for a bad URL.
 */
package cn.melvono.volley.toolbox;

import cn.melvono.volley.AuthFailureError;
import cn.melvono.volley.Cache;
import cn.melvono.volley.Network;
import cn.melvono.volley.NetworkResponse;
import cn.melvono.volley.NoConnectionError;
import cn.melvono.volley.Request;
import cn.melvono.volley.RetryPolicy;
import cn.melvono.volley.ServerError;
import cn.melvono.volley.TimeoutError;
import cn.melvono.volley.VolleyError;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;

/**
 * 用 HttpStack 发请求的 Network: 带上缓存的验证头, 读出响应体, 按重试策略处理超时和 401/403,
 * 非 2xx 的应答以 ServerError(带 networkResponse) 抛出, 连不上时抛 NoConnectionError。
 */
public class BasicNetwork implements Network {

    private final HttpStack mHttpStack;

    public BasicNetwork(HttpStack httpStack) {
        mHttpStack = httpStack;
    }

    @Override
    public NetworkResponse performRequest(Request<?> request) throws VolleyError {
        while (true) {
            // Reset on each attempt; the catch block uses a null httpResponse to tell that no
            // reply arrived at all.
            HttpResponse httpResponse = null;
            byte[] responseContents = null;
            Map<String, String> responseHeaders = Collections.emptyMap();
            try {
                Map<String, String> headers = new HashMap<>();
                addCacheHeaders(headers, request.getCacheEntry());
                httpResponse = mHttpStack.performRequest(request, headers);
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                responseHeaders = convertHeaders(httpResponse.getAllHeaders());

                if (statusCode == HttpStatus.SC_NOT_MODIFIED) {
                    Cache.Entry entry = request.getCacheEntry();
                    if (entry == null) {
                        // A 304 with no cached entry yields null data. notModified lets
                        // NetworkDispatcher skip delivery when a cached result was already
                        // delivered.
                        return new NetworkResponse(statusCode, null, responseHeaders, true);
                    }
                    // 304 只带变化的头部, 其余沿用缓存
                    Map<String, String> merged = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
                    // Cached headers go in first so the 304's own headers override them. The
                    // case-insensitive order makes "etag" and "ETag" the same key.
                    merged.putAll(entry.responseHeaders);
                    merged.putAll(responseHeaders);
                    return new NetworkResponse(statusCode, entry.data, merged, true);
                }

                HttpEntity entity = httpResponse.getEntity();
                // The body is read even for error statuses so it can be kept in the ServerError or
                // AuthFailureError.
                responseContents = entity != null ? entityToBytes(entity) : new byte[0];
                if (statusCode < 200 || statusCode > 299) {
                    // Thrown so the non-2xx case shares the IOException handling below, which
                    // rebuilds the response from the status and body already read.
                    throw new IOException("HTTP " + statusCode);
                }
                return new NetworkResponse(statusCode, responseContents, responseHeaders, false);
            } catch (SocketTimeoutException e) {
                // If the policy allows a retry, attemptRetryOnException returns and the loop sends
                // the request again.
                attemptRetryOnException(request, new TimeoutError());
            } catch (MalformedURLException e) {
                // Not retried. The RuntimeException is not a VolleyError, so NetworkDispatcher
                // wraps it in one.
                throw new RuntimeException("Bad URL " + request.getUrl(), e);
            } catch (IOException e) {
                if (httpResponse == null) {
                    // No status line was received, so the failure counts as no connection and is
                    // not retried.
                    throw new NoConnectionError(e);
                }
                int statusCode = httpResponse.getStatusLine().getStatusCode();
                NetworkResponse networkResponse = new NetworkResponse(statusCode,
                        responseContents != null ? responseContents : new byte[0], responseHeaders, false);
                // Only 401 and 403 are retried; any other non-2xx status is thrown at once as a
                // ServerError.
                if (statusCode == HttpStatus.SC_UNAUTHORIZED || statusCode == HttpStatus.SC_FORBIDDEN) {
                    attemptRetryOnException(request, new AuthFailureError(networkResponse));
                } else {
                    throw new ServerError(networkResponse);
                }
            }
        }
    }

    /** 还能重试就返回(外层循环再发一次), 否则抛出该错误 */
    private static void attemptRetryOnException(Request<?> request, VolleyError exception) throws VolleyError {
        RetryPolicy retryPolicy = request.getRetryPolicy();
        // retry both advances the count and timeout and throws once the limit is passed, so
        // returning normally means one more attempt.
        retryPolicy.retry(exception);
    }

    private static void addCacheHeaders(Map<String, String> headers, Cache.Entry entry) {
        if (entry == null) {
            return;
        }
        if (entry.etag != null) {
            headers.put("If-None-Match", entry.etag);
        }
        // Only a positive lastModified is sent. The date uses the HTTP form in GMT, with Locale.US
        // so day and month names stay English under any device locale.
        if (entry.lastModified > 0) {
            SimpleDateFormat format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
            headers.put("If-Modified-Since", format.format(new Date(entry.lastModified)));
        }
    }

    private static byte[] entityToBytes(HttpEntity entity) throws IOException {
        InputStream in = entity.getContent();
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            // Copies the stream in 4096-byte chunks; the finally block closes it even if a read
            // fails.
            while ((count = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, count);
            }
            return bytes.toByteArray();
        } finally {
            in.close();
        }
    }

    /** 头部名不分大小写 */
    private static Map<String, String> convertHeaders(Header[] headers) {
        Map<String, String> result = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        for (Header header : headers) {
            // A repeated header name keeps only its last value, since put replaces the earlier
            // one.
            result.put(header.getName(), header.getValue());
        }
        return result;
    }
}
