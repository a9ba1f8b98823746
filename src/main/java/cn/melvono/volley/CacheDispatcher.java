/*
 * First stage of request handling. A single thread takes requests from the cache queue and looks
 * each one up by its cache key. It then either delivers the cached result or forwards the request
 * to the network queue that NetworkDispatcher reads. The Cache is initialised on this thread
 * before the loop starts. quit() sets a flag and interrupts, and the loop exits only when an
 * interrupt arrives with that flag set.
 */
package cn.melvono.volley;

import android.os.Process;

import java.util.concurrent.BlockingQueue;

/**
 * 缓存线程: 缓存里有新鲜的应答就直接交付; 没有或已过期就转到网络队列;
 * 需要刷新的先交付缓存结果(intermediate), 再去网络刷新。
 */
public class CacheDispatcher extends Thread {

    private final BlockingQueue<Request<?>> mCacheQueue;
    private final BlockingQueue<Request<?>> mNetworkQueue;
    private final Cache mCache;
    private final ExecutorDelivery mDelivery;
    /**
     * volatile because quit() writes it from another thread.
     */
    private volatile boolean mQuit = false;

    public CacheDispatcher(BlockingQueue<Request<?>> cacheQueue, BlockingQueue<Request<?>> networkQueue,
                           Cache cache, ExecutorDelivery delivery) {
        super("volley-cache");
        mCacheQueue = cacheQueue;
        mNetworkQueue = networkQueue;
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
        mCache.initialize();
        while (true) {
            final Request<?> request;
            try {
                request = mCacheQueue.take();
            } catch (InterruptedException e) {
                // An interrupt without quit() is ignored, and the thread goes back to waiting.
                if (mQuit) {
                    return;
                }
                continue;
            }
            try {
                if (request.isCanceled()) {
                    continue;
                }
                Cache.Entry entry = mCache.get(request.getCacheKey());
                if (entry == null) {
                    mNetworkQueue.put(request);
                    continue;
                }
                if (entry.isExpired()) {
                    // Attaching the expired entry lets BasicNetwork send its validators, so a 304
                    // can still reuse the cached body.
                    request.setCacheEntry(entry);
                    mNetworkQueue.put(request);
                    continue;
                }
                // The cached body is parsed on this thread as if it were a fresh 200 response.
                Response<?> response = request.parseNetworkResponse(
                        new NetworkResponse(200, entry.data, entry.responseHeaders, false));
                if (!entry.refreshNeeded()) {
                    mDelivery.postResponse(request, response);
                } else {
                    request.setCacheEntry(entry);
                    // Soft-expired entry: the cached result is delivered first. The runnable then
                    // queues the network refresh; ExecutorDelivery runs it after the callback, and
                    // only if the request is not cancelled. postResponse also marks the request
                    // delivered, so a later 304 is not delivered twice.
                    response.intermediate = true;
                    mDelivery.postResponse(request, response, new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mNetworkQueue.put(request);
                            } catch (InterruptedException e) {
                                Thread.currentThread().interrupt();
                            }
                        }
                    });
                }
            } catch (InterruptedException e) {
                if (mQuit) {
                    return;
                }
            } catch (Exception e) {
                // Any other failure, including one thrown while parsing, reaches the request's
                // error callback wrapped in a VolleyError.
                mDelivery.postError(request, new VolleyError(e));
            }
        }
    }
}
