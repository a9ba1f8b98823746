/*
 * Shared state and hooks for one request as it moves through RequestQueue, CacheDispatcher,
 * NetworkDispatcher and ExecutorDelivery. Subclasses supply parseNetworkResponse, which runs on a
 * worker thread, and deliverResponse, which runs on the delivery thread. The dispatchers read the
 * cancel flag, the revalidation cache entry and the delivered flag to decide whether to send,
 * revalidate or skip a 304.
 */
package cn.melvono.volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.Map;

/**
 * 所有请求的基类: 方法、地址、重试策略、错误回调, 以及把应答解析成 T 并交给回调的两个抽象方法。
 * @param <T> 解析后的结果类型
 */
public abstract class Request<T> {

    /** 默认的参数编码 */
    private static final String DEFAULT_PARAMS_ENCODING = "UTF-8";

    /** 支持的请求方法 */
    public interface Method {
        int GET = 0;
        int POST = 1;
    }

    private final int mMethod;
    private final String mUrl;
    private final Response.ErrorListener mErrorListener;
    private RetryPolicy mRetryPolicy;
    private boolean mShouldCache = true;
    /**
     * volatile because cancel() and the dispatcher threads that read this flag can run on
     * different threads.
     */
    private volatile boolean mCanceled = false;
    /**
     * Set by ExecutorDelivery on one worker thread and read by NetworkDispatcher, possibly on
     * another.
     */
    private volatile boolean mResponseDelivered = false;
    private Cache.Entry mCacheEntry;

    public Request(int method, String url, Response.ErrorListener listener) {
        mMethod = method;
        mUrl = url;
        mErrorListener = listener;
        // Each request starts with its own DefaultRetryPolicy (2500 ms, one retry), so retry
        // counts are not shared between requests.
        setRetryPolicy(new DefaultRetryPolicy());
    }

    public int getMethod() {
        return mMethod;
    }

    public String getUrl() {
        return mUrl;
    }

    /** 缓存 key: GET 用地址, 其他方法在前面加上方法号, 免得 POST 与 GET 共用一项 */
    public String getCacheKey() {
        // For example, a POST to url u gets the key "1-u", while a GET to u uses u itself.
        return mMethod == Method.GET ? getUrl() : mMethod + "-" + getUrl();
    }

    public Request<?> setRetryPolicy(RetryPolicy retryPolicy) {
        mRetryPolicy = retryPolicy;
        return this;
    }

    public RetryPolicy getRetryPolicy() {
        return mRetryPolicy;
    }

    /** 本次尝试的超时(毫秒) */
    public final int getTimeoutMs() {
        return mRetryPolicy.getCurrentTimeout();
    }

    public final Request<?> setShouldCache(boolean shouldCache) {
        mShouldCache = shouldCache;
        return this;
    }

    public final boolean shouldCache() {
        return mShouldCache;
    }

    /**
     * Package-private; set by CacheDispatcher only when the entry is expired or needs refreshing.
     */
    Request<?> setCacheEntry(Cache.Entry entry) {
        mCacheEntry = entry;
        return this;
    }

    /** 重新验证时附带的缓存项, 没有时为 null */
    public Cache.Entry getCacheEntry() {
        return mCacheEntry;
    }

    /** 取消后不再发送, 也不再回调 */
    public void cancel() {
        mCanceled = true;
    }

    public boolean isCanceled() {
        return mCanceled;
    }

    /** 额外的请求头 */
    public Map<String, String> getHeaders() throws AuthFailureError {
        return Collections.emptyMap();
    }

    /** POST 的表单参数; 返回 null 表示没有 */
    protected Map<String, String> getParams() throws AuthFailureError {
        return null;
    }

    protected String getParamsEncoding() {
        return DEFAULT_PARAMS_ENCODING;
    }

    public String getBodyContentType() {
        return "application/x-www-form-urlencoded; charset=" + getParamsEncoding();
    }

    /** 请求体: 默认把 getParams() 编码成表单; 没有参数时返回 null */
    public byte[] getBody() throws AuthFailureError {
        Map<String, String> params = getParams();
        // An empty map is treated like null, so no body is sent.
        if (params != null && params.size() > 0) {
            return encodeParameters(params, getParamsEncoding());
        }
        return null;
    }

    private byte[] encodeParameters(Map<String, String> params, String paramsEncoding) {
        StringBuilder encodedParams = new StringBuilder();
        try {
            // Pairs are joined as key=value with '&' in the map's iteration order. URLEncoder
            // turns a space into '+', so {q: "a b"} becomes "q=a+b".
            for (Map.Entry<String, String> entry : params.entrySet()) {
                if (encodedParams.length() > 0) {
                    encodedParams.append('&');
                }
                encodedParams.append(URLEncoder.encode(entry.getKey(), paramsEncoding));
                encodedParams.append('=');
                encodedParams.append(URLEncoder.encode(entry.getValue(), paramsEncoding));
            }
            return encodedParams.toString().getBytes(paramsEncoding);
        } catch (UnsupportedEncodingException uee) {
            // Wrapped as unchecked because getBody may only throw AuthFailureError.
            throw new RuntimeException("Encoding not supported: " + paramsEncoding, uee);
        }
    }

    /** 标记已向回调交付过应答(304 时据此不再重复交付) */
    public void markDelivered() {
        mResponseDelivered = true;
    }

    public boolean hasHadResponseDelivered() {
        return mResponseDelivered;
    }

    /** 在工作线程上把原始应答解析成结果; 出错时返回 Response.error */
    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /** 在工作线程上可把网络错误换成更具体的错误 */
    protected VolleyError parseNetworkError(VolleyError volleyError) {
        return volleyError;
    }

    /** 在主线程上交付结果 */
    protected abstract void deliverResponse(T response);

    /** 在主线程上交付错误 */
    public void deliverError(VolleyError error) {
        // With no error listener, the error is dropped.
        if (mErrorListener != null) {
            mErrorListener.onErrorResponse(error);
        }
    }

    @Override
    public String toString() {
        // "[X] " marks a cancelled request.
        return (mCanceled ? "[X] " : "[ ] ") + getUrl();
    }
}
