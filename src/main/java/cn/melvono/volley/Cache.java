/*
 * Key-value store of cached responses, read by CacheDispatcher and filled by NetworkDispatcher.
 * Each Entry holds the body, the validators and two expiry times in epoch milliseconds.
 */
package cn.melvono.volley;

import java.util.Collections;
import java.util.Map;

/** 按 key 存取应答的缓存。 */
public interface Cache {

    /** 取出一项, 没有时返回 null */
    Entry get(String key);

    void put(String key, Entry entry);

    /** 在缓存线程上调用一次, 可做耗时的准备 */
    void initialize();

    /** 一项缓存: 响应体和决定新鲜度的头部信息 */
    class Entry {
        public byte[] data;

        /** 用于条件请求的 ETag */
        public String etag;

        /** 服务器应答的日期(毫秒) */
        public long serverDate;

        /** 服务器给的最后修改时间(毫秒) */
        public long lastModified;

        /** 过了这个时刻(毫秒)就不能再用 */
        public long ttl;

        /** 过了这个时刻(毫秒)可先用, 但要去服务器刷新 */
        public long softTtl;

        public Map<String, String> responseHeaders = Collections.emptyMap();

        /**
         * True once ttl has passed. CacheDispatcher then sends the request to the network with
         * this entry attached for revalidation.
         */
        public boolean isExpired() {
            return ttl < System.currentTimeMillis();
        }

        public boolean refreshNeeded() {
            return softTtl < System.currentTimeMillis();
        }
    }
}
