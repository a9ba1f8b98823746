package cn.ke51.manager.component.print.net;

import android.content.Context;

import cn.ke51.manager.component.print.PrinterConnection;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * The link to one network printer: a raw TCP socket to ip:port. connect opens it on a worker
 * thread; once it is open that same thread has the printer's NetPrintQueue write its pending job
 * (the queue stops this service when done), then posts the outcome as a PrintMsgEvent (see
 * PrinterConnection). A new connect closes the previous socket first.
 */
public class NetConnectionService extends PrinterConnection {

    /**
     * State values as NetPrintQueue compares them: 2 is connected.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 1;
    public static final int STATE_CONNECTED = 2;

    private static final int CONNECT_TIMEOUT_MS = 5000;

    private final Context mContext;

    public NetConnectionService(Context context) {
        super(STATE_CONNECTING, STATE_CONNECTED);
        mContext = context;
    }

    /**
     * Drops any current connection or attempt and connects to ip:port on a new thread.
     */
    public synchronized void connect(String ip, int port) {
        connect(new ConnectThread(ip, port));
    }

    private class ConnectThread extends Link {
        private final String mIp;
        private final int mPort;
        private final Socket mSocket = new Socket();

        ConnectThread(String ip, int port) {
            super("NetConnectionService");
            mIp = ip;
            mPort = port;
        }

        /**
         * A RuntimeException here is a bad port or a missing address.
         */
        @Override
        protected OutputStream open() throws IOException {
            mSocket.connect(new InetSocketAddress(mIp, mPort), CONNECT_TIMEOUT_MS);
            return mSocket.getOutputStream();
        }

        @Override
        protected void writeJob() {
            NetPrintQueue.getQueue(mContext, mIp, mPort).write();
        }

        /**
         * Shuts the output down first, so the printer gets everything written before the close.
         */
        @Override
        protected void close() {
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

        @Override
        protected String label() {
            return "网络打印机[" + mIp + ":" + mPort + "]";
        }
    }
}
