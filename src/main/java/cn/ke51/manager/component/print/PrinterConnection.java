package cn.ke51.manager.component.print;

import cn.ke51.manager.component.print.event.PrintMsgEvent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.OutputStream;

/**
 * What BtConnectService and NetConnectionService share: one current connection at a time, opened
 * on its own thread; once it is open that same thread has the printer's queue write its pending
 * job, then posts the outcome as a PrintMsgEvent ("连接失败", "打印失败" or "打印成功" after the
 * printer's label). A new connect cancels the previous connection first. The state numbers are
 * the subclass's own (each queue compares its own values); 0 is none for both.
 */
public abstract class PrinterConnection {

    private final int mConnectingState;
    private final int mConnectedState;
    private int mState = 0;
    /**
     * The current connection; any older one has been cancelled.
     */
    private Link mLink;

    protected PrinterConnection(int connectingState, int connectedState) {
        mConnectingState = connectingState;
        mConnectedState = connectedState;
    }

    public synchronized int getState() {
        return mState;
    }

    /**
     * Drops any current connection or attempt and starts the given one.
     */
    protected synchronized void connect(Link link) {
        if (mLink != null) {
            mLink.cancel();
        }
        mLink = link;
        mState = mConnectingState;
        mLink.start();
    }

    /**
     * Sends the bytes on the caller's thread, blocking until they are handed to the socket; does
     * nothing unless connected. A failed write ends the connection.
     */
    public void write(byte[] data) {
        Link link;
        synchronized (this) {
            if (mState != mConnectedState) {
                return;
            }
            link = mLink;
        }
        link.write(data);
    }

    /**
     * Closes the socket (or aborts the attempt) without posting any message.
     */
    public synchronized void stop() {
        if (mLink != null) {
            mLink.cancel();
            mLink = null;
        }
        mState = 0;
    }

    /**
     * @return whether the connection is still the current one, now connected
     */
    private synchronized boolean connected(Link link) {
        if (link != mLink) {
            return false;
        }
        mState = mConnectedState;
        return true;
    }

    /**
     * @return whether the connection was the current one, so its end is news
     */
    protected synchronized boolean ended(Link link) {
        if (link != mLink) {
            return false;
        }
        mLink = null;
        mState = 0;
        return true;
    }

    private static void post(String msg) {
        EventBus.getDefault().post(new PrintMsgEvent(msg));
    }

    /**
     * One connection: its thread opens the socket, then runs the job.
     */
    protected abstract class Link extends Thread {
        private OutputStream mOut;
        private boolean mWritten;
        private boolean mFailed;

        protected Link(String name) {
            super(name);
        }

        /**
         * Opens the socket, on this thread.
         *
         * @return its output stream
         */
        protected abstract OutputStream open() throws IOException;

        /**
         * Has the queue write its pending job through write, on this thread.
         */
        protected abstract void writeJob();

        protected abstract void close();

        protected abstract String label();

        /**
         * Called on this thread once the socket is open, before the job is written.
         */
        protected void onConnected() {
        }

        /**
         * Called when the current connection could not be opened, after the failure is posted.
         */
        protected void onConnectFailed() {
        }

        @Override
        public void run() {
            try {
                OutputStream out = open();
                synchronized (this) {
                    mOut = out;
                }
            } catch (IOException | RuntimeException e) {
                close();
                if (ended(this)) {
                    post(label() + "连接失败");
                    onConnectFailed();
                }
                return;
            }
            if (!connected(this)) {
                close();
                return;
            }
            onConnected();

            writeJob();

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

        protected void cancel() {
            close();
        }
    }
}
