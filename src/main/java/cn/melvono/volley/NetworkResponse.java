/*
 * Immutable raw result passed from Network to Request.parseNetworkResponse; CacheDispatcher also
 * builds one from a cache entry.
 */
package cn.melvono.volley;

import java.util.Collections;
import java.util.Map;

/** 一次网络请求的原始应答: 状态码、响应体、响应头。 */
public class NetworkResponse {

    /** HTTP 状态码 */
    public final int statusCode;

    /** 响应体, 没有时为空数组或(304 且无缓存时)null */
    public final byte[] data;

    /** 响应头 */
    public final Map<String, String> headers;

    /** 服务器回了 304, data 来自缓存 */
    public final boolean notModified;

    public NetworkResponse(int statusCode, byte[] data, Map<String, String> headers, boolean notModified) {
        this.statusCode = statusCode;
        this.data = data;
        // A null header map becomes an empty map, so readers never need a null check.
        this.headers = headers != null ? headers : Collections.<String, String>emptyMap();
        this.notModified = notModified;
    }
}
