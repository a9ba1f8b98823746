package cn.ke51.manager.modules.printer.bt;

import android.bluetooth.BluetoothAdapter;

/**
 * Bluetooth adapter helpers. Each accepts a null adapter (a device without Bluetooth) and then
 * does nothing, or reports Bluetooth as off.
 */
public class BtUtil {

    public static boolean isOpen(BluetoothAdapter adapter) {
        return adapter != null && adapter.isEnabled();
    }

    public static void enable(BluetoothAdapter adapter) {
        if (adapter != null) {
            adapter.enable();
        }
    }

    public static void disable(BluetoothAdapter adapter) {
        if (adapter != null) {
            adapter.disable();
        }
    }

    /**
     * Starts a new scan for nearby devices; a scan already running is stopped first.
     */
    public static void searchDevices(BluetoothAdapter adapter) {
        if (adapter == null) {
            return;
        }
        if (adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
        adapter.startDiscovery();
    }

    public static void cancelDiscovery(BluetoothAdapter adapter) {
        if (adapter != null && adapter.isDiscovering()) {
            adapter.cancelDiscovery();
        }
    }
}
