package cn.ke51.manager.component.print.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import cn.ke51.manager.component.print.event.MsgReadEvent;
import cn.ke51.manager.component.print.event.PrintMsgEvent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * The link to one Bluetooth printer: an RFCOMM socket on the Serial Port Profile. connect opens it
 * on a worker thread; once it is open that same thread has BtPrintQueue write its pending job,
 * then posts the outcome as a PrintMsgEvent. A failed connection is posted too, and tells the
 * queue to go on with its next job. Bytes the printer sends back are posted as MsgReadEvent. A new
 * connect closes the previous socket first.
 */
public class BtConnectService {

    /**
     * Serial Port Profile, the service ESC/POS Bluetooth printers offer.
     */
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    /**
     * State values as BtPrintQueue compares them: 3 is connected. This side only connects out, so
     * no listening state (1) is ever entered.
     */
    public static final int STATE_NONE = 0;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    private final Context mContext;
    private int mState = STATE_NONE;
    /**
     * The current connection; any older one has been cancelled.
     */
    private ConnectThread mConnectThread;

    public BtConnectService(Context context) {
        mContext = context;
    }

    public synchronized int getState() {
        return mState;
    }

    /**
     * Drops any current connection or attempt and connects to the device on a new thread.
     */
    public synchronized void connect(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        if (mConnectThread != null) {
            mConnectThread.cancel();
        }
        mConnectThread = new ConnectThread(device);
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
        private final BluetoothDevice mDevice;
        private volatile BluetoothSocket mSocket;
        private volatile boolean mCanceled;
        private OutputStream mOut;
        private boolean mWritten;
        private boolean mFailed;

        ConnectThread(BluetoothDevice device) {
            super("BtConnectService");
            mDevice = device;
        }

        @Override
        public void run() {
            InputStream in;
            try {
                cancelDiscovery();
                mSocket = mDevice.createRfcommSocketToServiceRecord(SPP_UUID);
                if (mCanceled) {
                    close();
                    return;
                }
                mSocket.connect();
                in = mSocket.getInputStream();
                synchronized (this) {
                    mOut = mSocket.getOutputStream();
                }
            } catch (IOException | RuntimeException e) {
                // RuntimeException: a SecurityException when the Bluetooth permission is missing.
                close();
                if (ended(this)) {
                    post(label() + "连接失败");
                    // the job for this printer is given up, so the queue goes on with the next
                    BtPrintQueue.getQueue(mContext).failed(BtConnectService.this);
                }
                return;
            }
            if (!connected(this)) {
                close();
                return;
            }
            new ReadThread(in).start();

            BtPrintQueue.getQueue(mContext).write();

            if (mFailed) {
                post(label() + "打印失败");
            } else if (mWritten) {
                post(label() + "打印成功");
            }
        }

        /**
         * Discovery slows a connection down a lot; stopping it needs a scan permission the app
         * may lack, which does not keep the connection from being tried.
         */
        private void cancelDiscovery() {
            try {
                BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
                if (adapter != null) {
                    adapter.cancelDiscovery();
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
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
            mCanceled = true;
            close();
        }

        private void close() {
            BluetoothSocket socket = mSocket;
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        private String label() {
            String name = null;
            try {
                name = mDevice.getName();
            } catch (RuntimeException e) {
                // no permission to read the name: the address is shown instead
            }
            return "蓝牙打印机[" + (name != null ? name : mDevice.getAddress()) + "]";
        }

        /**
         * Reads what the printer sends back until the socket closes; the connection ends with it.
         */
        private class ReadThread extends Thread {
            private final InputStream mIn;

            ReadThread(InputStream in) {
                super("BtConnectService-read");
                mIn = in;
            }

            @Override
            public void run() {
                byte[] buffer = new byte[1024];
                try {
                    int count;
                    while ((count = mIn.read(buffer)) >= 0) {
                        if (count > 0) {
                            EventBus.getDefault().post(new MsgReadEvent(count, Arrays.copyOf(buffer, count)));
                        }
                    }
                } catch (IOException e) {
                    // closed by cancel or by the printer
                }
                close();
                ended(ConnectThread.this);
            }
        }
    }
}
