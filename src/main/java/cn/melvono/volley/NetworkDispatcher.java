/*
 * Network worker. Several instances share one queue; each takes requests, sends them through
 * Network, and parses the reply on this thread. It stores the parsed cache entry when allowed,
 * then posts the result or error through ExecutorDelivery. quit() stops it as in CacheDispatcher:
 * it sets the flag and interrupts a blocked take.
 */
package cn.melvono.volley;

import android.os.Process;

import java.util.concurrent.BlockingQueue;

/** 网络线程: 从队列取请求, 经 Network 发出, 在本线程解析, 写入缓存, 再交给 ExecutorDelivery。 */
public class NetworkDispatcher extends Thread {

    private final BlockingQueue<Request<?>> mQueue;
    private final Network mNetwork;
    private final Cache mCache;
    private final ExecutorDelivery mDelivery;
    private volatile boolean mQuit = false;

    public NetworkDispatcher(BlockingQueue<Request<?>> queue, Network network, Cache cache,
                             ExecutorDelivery delivery) {
        super("volley-network");
        mQueue = queue;
        mNetwork = network;
        mCache = cache;
        mDelivery = delivery;
    }

    public void quit() {
        mQuit = true;
        interrupt();
    }

    @Override
    public void run() {
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        while (true) {
            Request<?> request;
            try {
                request = mQueue.take();
            } catch (InterruptedException e) {
                if (mQuit) {
                    return;
                }
                continue;
            }
            try {
                // Checked again before sending, because the request may have been cancelled while
                // it waited in the queue.
                if (request.isCanceled()) {
                    continue;
                }
                NetworkResponse networkResponse = mNetwork.performRequest(request);
                // 304 且缓存结果已交付过: 不必再交付一次
                if (networkResponse.notModified && request.hasHadResponseDelivered()) {
                    // Skipping here also means the cache entry is not rewritten for this 304.
                    continue;
                }
                Response<?> response = request.parseNetworkResponse(networkResponse);
                // The entry comes from the request's own parse, so only requests whose parser
                // builds one are cached.
                if (request.shouldCache() && response.cacheEntry != null) {
                    mCache.put(request.getCacheKey(), response.cacheEntry);
                }
                mDelivery.postResponse(request, response);
            } catch (VolleyError volleyError) {
                // parseNetworkError lets the request replace the error before delivery. Exceptions
                // that are not a VolleyError are wrapped instead.
                mDelivery.postError(request, request.parseNetworkError(volleyError));
            } catch (Exception e) {
                mDelivery.postError(request, new VolleyError(e));
            }
        }
    }
}
