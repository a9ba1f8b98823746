package cn.ke51.manager.component.print.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import java.util.LinkedList;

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
    /** Jobs added while one is under way, each {bytes, count, address}, started in turn by reset. */
    private final LinkedList<Object[]> mWaiting = new LinkedList<>();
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
     * Starts a connection for the job, or lets it wait its turn while another job is under way;
     * the actual write happens later through print or write.
     */
    public synchronized void add(byte[] mBytes, int mCount, String mDeviceAddress) {
        if (this.mBytes != null && mBtService != null && mBtService.getState() != BtConnectService.STATE_NONE) {
            mWaiting.add(new Object[]{mBytes, mCount, mDeviceAddress});
            return;
        }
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
            if (mBtService.getState() != BtConnectService.STATE_CONNECTED && !TextUtils.isEmpty(mDeviceAddress)) {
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
     * writes nothing but still schedules the reset, which starts the next waiting job.
     */
    public synchronized void write() {

        if (mBtService == null || mBtService.getState() != BtConnectService.STATE_CONNECTED) {
            return;
        }
        for (int i = 0; i < mCount; i++) {
            mBtService.write(mBytes);
        }
        // The connection's thread has no looper, so the reset is timed on the main one.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                reset();
            }
        }, 2000);
    }

    /**
     * Called by the service when the connection for the current job failed: the job is dropped
     * and the next waiting one starts.
     */
    public synchronized void failed(BtConnectService service) {
        if (service == mBtService) {
            reset();
        }
    }

    /**
     * Tears down the service, then starts the next waiting job; with none, drops the singleton,
     * so the next getQueue builds a fresh queue with a new context and address.
     */
    private synchronized void reset() {
        mBytes = null;
        mBtService.stop();
        mBtService = null;
        if (!mWaiting.isEmpty()) {
            Object[] job = mWaiting.removeFirst();
            add((byte[]) job[0], (Integer) job[1], (String) job[2]);
            return;
        }
        mBtPrintQueue = null;
        mCount = 1;
    }
}
