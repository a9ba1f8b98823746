/*
 * Cache whose get always returns null, so CacheDispatcher forwards every request to the network.
 */
package cn.melvono.volley;

/** 什么也不存的缓存: 每个请求都走网络。 */
public class NoCache implements Cache {

    @Override
    public Entry get(String key) {
        return null;
    }

    @Override
    public void put(String key, Entry entry) {
    }

    @Override
    public void initialize() {
    }
}
