/*
 * Wires two queues to worker threads. add sends each request either to the cache queue or straight
 * to the network queue. One CacheDispatcher feeds cache misses and stale entries into the network
 * queue, which a fixed number of NetworkDispatchers share. All results go through one
 * ExecutorDelivery, bound to the main looper by default. Requests added before start() wait in the
 * queues until the threads exist.
 */
package cn.melvono.volley;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * 请求队列: 一个缓存线程和若干网络线程处理加入的请求, 结果在主线程上回调。
 * 用法: new RequestQueue(new NoCache(), new BasicNetwork(new HurlStack())) 后 start(), 再 add(request)。
 */
public class RequestQueue {

    private static final int DEFAULT_NETWORK_THREAD_POOL_SIZE = 4;

    /**
     * The queues belong to the RequestQueue, not to the threads, so requests still queued survive
     * stop() and a later start().
     */
    private final BlockingQueue<Request<?>> mCacheQueue = new LinkedBlockingQueue<>();
    private final BlockingQueue<Request<?>> mNetworkQueue = new LinkedBlockingQueue<>();
    private final Cache mCache;
    private final Network mNetwork;
    private final ExecutorDelivery mDelivery;
    private final NetworkDispatcher[] mDispatchers;
    private CacheDispatcher mCacheDispatcher;

    public RequestQueue(Cache cache, Network network) {
        this(cache, network, DEFAULT_NETWORK_THREAD_POOL_SIZE);
    }

    public RequestQueue(Cache cache, Network network, int threadPoolSize) {
        this(cache, network, threadPoolSize, new ExecutorDelivery(new Handler(Looper.getMainLooper())));
    }

    public RequestQueue(Cache cache, Network network, int threadPoolSize, ExecutorDelivery delivery) {
        mCache = cache;
        mNetwork = network;
        // The array length fixes how many network threads start() creates: 4 unless given.
        mDispatchers = new NetworkDispatcher[threadPoolSize];
        mDelivery = delivery;
    }

    /** 启动缓存线程和网络线程(已启动的先停掉) */
    public void start() {
        // Stopping first keeps a repeated start() from leaving the previous threads running on the
        // same queues.
        stop();
        mCacheDispatcher = new CacheDispatcher(mCacheQueue, mNetworkQueue, mCache, mDelivery);
        mCacheDispatcher.start();
        for (int i = 0; i < mDispatchers.length; i++) {
            NetworkDispatcher networkDispatcher = new NetworkDispatcher(mNetworkQueue, mNetwork, mCache, mDelivery);
            mDispatchers[i] = networkDispatcher;
            networkDispatcher.start();
        }
    }

    public void stop() {
        if (mCacheDispatcher != null) {
            mCacheDispatcher.quit();
        }
        for (int i = 0; i < mDispatchers.length; i++) {
            if (mDispatchers[i] != null) {
                mDispatchers[i].quit();
            }
        }
    }

    /** 加入队列: 可缓存的先查缓存, 否则直接走网络 */
    public <T> Request<T> add(Request<T> request) {
        if (request.shouldCache()) {
            mCacheQueue.add(request);
        } else {
            mNetworkQueue.add(request);
        }
        return request;
    }
}
