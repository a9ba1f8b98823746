package cn.ke51.manager.component.print.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

/**
 * Single shared queue for one Bluetooth printer job at a time; holds the pending bytes, copy count
 * and target address until the connection reaches state 3.
 */
public class BtPrintQueue {
    private String mDeviceAddress;
    private BluetoothAdapter mAdapter;
    private Context mContext;
    private BtConnectService mBtService;
    private byte[] mBytes;
    private int mCount = 1;
    private static BtPrintQueue mBtPrintQueue;

    private BtPrintQueue(String deviceAddress, Context context) {
        this.mDeviceAddress = deviceAddress;
        this.mContext = context;
    }

    private BtPrintQueue(Context context) {
        this.mContext = context;
    }

    /**
     * Only the first call creates the instance; later calls return it unchanged and ignore the
     * given address and context until reset clears the singleton.
     */
    public static BtPrintQueue getQueue(Context context, String deviceAddress) {

        if (mBtPrintQueue == null) {
            synchronized (BtPrintQueue.class) {
                if (mBtPrintQueue == null) {
                    mBtPrintQueue = new BtPrintQueue(deviceAddress, context);
                }
            }
        }
        return mBtPrintQueue;
    }

    public static BtPrintQueue getQueue(Context context) {
        if (mBtPrintQueue == null) {
            synchronized (BtPrintQueue.class) {
                if (mBtPrintQueue == null) {
                    mBtPrintQueue = new BtPrintQueue(context);
                }
            }
        }
        return mBtPrintQueue;
    }

    /**
     * Replaces any pending job rather than queueing it, then starts a connection; the actual write
     * happens later through print or write.
     */
    public synchronized void add(byte[] mBytes, int mCount, String mDeviceAddress) {
        this.mBytes = mBytes;
        this.mCount = mCount;
        this.mDeviceAddress = mDeviceAddress;
        connect();
    }

    /**
     * Called after a state change: connects if not yet in state 3 and an address is set, otherwise
     * writes the pending bytes once and clears them so a repeat call sends nothing.
     */
    public void print() {
        BluetoothDevice device;
        try {
            if (mBytes == null) {
                return;
            }
            if (mAdapter == null) {
                mAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            if (mBtService == null) {
                mBtService = new BtConnectService(mContext);
            }
            // state 3: connected
            if (mBtService.getState() != 3 && !TextUtils.isEmpty(mDeviceAddress)) {
                device = mAdapter.getRemoteDevice(mDeviceAddress);
                mBtService.connect(device);
            } else {
                mBtService.write(mBytes);
                mBytes = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Does nothing when no job is pending; with an empty address no connection is attempted and
     * the bytes stay pending.
     */
    public synchronized void connect() {
        BluetoothDevice device;
        if (mBytes == null) {
            return;
        }
        if (mAdapter == null) {
            mAdapter = BluetoothAdapter.getDefaultAdapter();
        }
        if (mBtService == null) {
            mBtService = new BtConnectService(mContext);
        }
        if (!TextUtils.isEmpty(mDeviceAddress)) {
            device = mAdapter.getRemoteDevice(mDeviceAddress);
            mBtService.connect(device);
        }
    }


    /**
     * Sends the job mCount times, only when the service is in state 3; a count of zero or less
     * writes nothing but still schedules the reset.
     */
    public synchronized void write() {

        if (mBtService == null || mBtService.getState() != 3) {
            return;
        }
        for (int i = 0; i < mCount; i++) {
            mBtService.write(mBytes);
        }
        // Looper.prepare throws if the calling thread already has a looper, so this must run on a
        // thread without one.
        Looper.prepare();
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, 2000);
    }

    /**
     * Tears down the service and drops the singleton, so the next getQueue builds a fresh queue
     * with a new context and address.
     */
    private void reset() {
        mBytes = null;
        mBtService.stop();
        mBtService = null;
        mBtPrintQueue = null;
        mCount = 1;
    }
}
