package cn.ke51.manager.component.print.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;

import cn.ke51.manager.component.print.PrinterConnection;
import cn.ke51.manager.component.print.event.MsgReadEvent;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * The link to one Bluetooth printer: an RFCOMM socket on the Serial Port Profile. connect opens it
 * on a worker thread; once it is open that same thread has BtPrintQueue write its pending job,
 * then posts the outcome as a PrintMsgEvent (see PrinterConnection). A failed connection is posted
 * too, and tells the queue to go on with its next job. Bytes the printer sends back are posted as
 * MsgReadEvent. A new connect closes the previous socket first.
 */
public class BtConnectService extends PrinterConnection {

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

    public BtConnectService(Context context) {
        super(STATE_CONNECTING, STATE_CONNECTED);
        mContext = context;
    }

    /**
     * Drops any current connection or attempt and connects to the device on a new thread.
     */
    public synchronized void connect(BluetoothDevice device) {
        if (device == null) {
            return;
        }
        connect(new ConnectThread(device));
    }

    private class ConnectThread extends Link {
        private final BluetoothDevice mDevice;
        private volatile BluetoothSocket mSocket;
        private volatile boolean mCanceled;
        private InputStream mIn;

        ConnectThread(BluetoothDevice device) {
            super("BtConnectService");
            mDevice = device;
        }

        /**
         * A RuntimeException here is a SecurityException when the Bluetooth permission is missing.
         */
        @Override
        protected OutputStream open() throws IOException {
            cancelDiscovery();
            mSocket = mDevice.createRfcommSocketToServiceRecord(SPP_UUID);
            if (mCanceled) {
                // cancelled while the socket was made: no longer the current connection
                throw new IOException("canceled");
            }
            mSocket.connect();
            mIn = mSocket.getInputStream();
            return mSocket.getOutputStream();
        }

        @Override
        protected void onConnected() {
            new ReadThread(mIn).start();
        }

        @Override
        protected void writeJob() {
            BtPrintQueue.getQueue(mContext).write();
        }

        @Override
        protected void onConnectFailed() {
            // the job for this printer is given up, so the queue goes on with the next
            BtPrintQueue.getQueue(mContext).failed(BtConnectService.this);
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

        @Override
        protected void cancel() {
            mCanceled = true;
            close();
        }

        @Override
        protected void close() {
            BluetoothSocket socket = mSocket;
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected String label() {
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
