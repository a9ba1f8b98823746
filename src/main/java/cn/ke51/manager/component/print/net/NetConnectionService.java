package cn.ke51.manager.component.print.net;

import android.content.Context;

import cn.ke51.manager.component.print.event.PrintMsgEvent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The link to one network printer: a raw TCP socket to ip:port. connect opens it on a worker
 * thread; once it is open that same thread has the printer's NetPrintQueue write its pending job
 * (the queue stops this service when done), then posts the outcome as a PrintMsgEvent. A new
 * connect closes the previous socket first.
 */
public class NetConnectionService {

    /**
     * State values as NetPrintQueue compares them: 2 is connected.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    private static final int CONNECT_TIMEOUT_MS = 5000;

    private final Context mContext;
    private int mState = STATE_NONE;
    /**
     * The current connection; any older one has been cancelled.
     */
    private ConnectThread mConnectThread;

    public NetConnectionService(Context context) {
        mContext = context;
    }

    public synchronized int getState() {
        return mState;
    }

    /**
     * Drops any current connection or attempt and connects to ip:port on a new thread.
     */
    public synchronized void connect(String ip, int port) {
        if (mConnectThread != null) {
            mConnectThread.cancel();
        }
        mConnectThread = new ConnectThread(ip, port);
        mState = STATE_CONNECTING;
        mConnectThread.start();
    }

    /**
     * Sends the bytes on the caller's thread, blocking until they are handed to the socket; does
     * nothing unless connected. A failed write ends the connection.
     */
    public void write(byte[] data) {
        ConnectThread connection;
        synchronized (this) {
            if (mState != STATE_CONNECTED) {
                return;
            }
            connection = mConnectThread;
        }
        connection.write(data);
    }

    /**
     * Closes the socket (or aborts the attempt) without posting any message.
     */
    public synchronized void stop() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        mState = STATE_NONE;
    }

    /**
     * @return whether the connection is still the current one, now connected
     */
    private synchronized boolean connected(ConnectThread connection) {
        if (connection != mConnectThread) {
            return false;
        }
        mState = STATE_CONNECTED;
        return true;
    }

    /**
     * @return whether the connection was the current one, so its end is news
     */
    private synchronized boolean ended(ConnectThread connection) {
        if (connection != mConnectThread) {
            return false;
        }
        mConnectThread = null;
        mState = STATE_NONE;
        return true;
    }

    private static void post(String msg) {
        EventBus.getDefault().post(new PrintMsgEvent(msg));
    }

    private class ConnectThread extends Thread {
        private final String mIp;
        private final int mPort;
        private final Socket mSocket = new Socket();
        private OutputStream mOut;
        private boolean mWritten;
        private boolean mFailed;

        ConnectThread(String ip, int port) {
            super("NetConnectionService");
            mIp = ip;
            mPort = port;
        }

        @Override
        public void run() {
            try {
                mSocket.connect(new InetSocketAddress(mIp, mPort), CONNECT_TIMEOUT_MS);
                synchronized (this) {
                    mOut = mSocket.getOutputStream();
                }
            } catch (IOException | RuntimeException e) {
                // RuntimeException: a bad port or a missing address.
                close();
                if (ended(this)) {
                    post(label() + "连接失败");
                }
                return;
            }
            if (!connected(this)) {
                close();
                return;
            }

            NetPrintQueue.getQueue(mContext, mIp, mPort).write();

            if (mFailed) {
                post(label() + "打印失败");
            } else if (mWritten) {
                post(label() + "打印成功");
            }
        }

        void write(byte[] data) {
            if (data == null) {
                return;
            }
            synchronized (this) {
                if (mOut == null || mFailed) {
                    return;
                }
                try {
                    mOut.write(data);
                    mOut.flush();
                    mWritten = true;
                } catch (IOException e) {
                    mFailed = true;
                }
            }
            if (mFailed) {
                close();
                ended(this);
            }
        }

        void cancel() {
            close();
        }

        /**
         * Shuts the output down first, so the printer gets everything written before the close.
         */
        private void close() {
            try {
                if (mSocket.isConnected() && !mSocket.isClosed()) {
                    mSocket.shutdownOutput();
                }
            } catch (IOException e) {
                // closing anyway
            }
            try {
                mSocket.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        private String label() {
            return "网络打印机[" + mIp + ":" + mPort + "]";
        }
    }
}
