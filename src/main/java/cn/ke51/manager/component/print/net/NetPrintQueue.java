/*
 * Keeps one queue per printer host and port, each holding one pending job of bytes and a copy
 * count. add stores the job and opens a connection through NetConnectionService. Once the service
 * reports STATE_CONNECTED, write sends the bytes mCount times and then stops and drops the
 * service, so the next job starts on a fresh connection. print either connects or, if already
 * connected, writes the bytes once.
 */
package cn.ke51.manager.component.print.net;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * One queue per printer address (IP and port), kept in a static map.
 */
public class NetPrintQueue {
    private String mIp;
    private int mPort;
    private NetConnectionService mNetService;
    private byte[] mBytes;
    private int mCount = 1;
    private static Context mContext;
    /**
     * The key is ip + ":" + port, so the same host on two ports gets two separate queues.
     */
    private static Map<String, NetPrintQueue> mMap = new HashMap<>();

    private NetPrintQueue(String ip, int port) {
        this.mIp = ip;
        this.mPort = port;
    }

    public static NetPrintQueue getQueue(Context context, String ip, int port) {
        NetPrintQueue queue = mMap.get(ip + ":" + port);
        if(queue == null) {
            queue = new NetPrintQueue(ip, port);
            mMap.put(ip + ":" + port, queue);
        }
        // The context is set only while it is still null, so the first one given is shared by
        // every queue.
        if (NetPrintQueue.mContext == null) {
            NetPrintQueue.mContext = context;
        }
        return queue;
    }

    /**
     * A second add before write replaces the pending bytes and count instead of queuing them
     * behind the first job.
     */
    public void add(byte[] mBytes, int mCount) {
        this.mBytes = mBytes;
        this.mCount = mCount;
        connect();
    }

    public void print() {
        try {
            if (mBytes == null) {
                return;
            }
            if (mNetService == null) {
                mNetService = new NetConnectionService(mContext);
            }
            // state 2: connected
            if (mNetService.getState() != NetConnectionService.STATE_CONNECTED) {
                mNetService.connect(mIp, mPort);
            } else {
                mNetService.write(mBytes);
                mBytes = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void connect() {
        if (mBytes == null) {
            return;
        }
        if (mNetService == null) {
            mNetService = new NetConnectionService(mContext);
        }
        mNetService.connect(mIp, mPort);
    }

    public void write() {
        if (mNetService == null || mNetService.getState() != NetConnectionService.STATE_CONNECTED) {
            return;
        }
        // A count of zero or less sends nothing, yet the job is still cleared and the connection
        // closed below.
        for (int i = 0; i < mCount; i++) {
            mNetService.write(mBytes);
        }
        mBytes = null;
        mNetService.stop();
        mNetService = null;
        // Resetting the count to 1 means a later print through this queue sends a single copy
        // unless add sets a new count.
        mCount = 1;
    }
}
