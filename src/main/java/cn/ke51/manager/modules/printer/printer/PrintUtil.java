package cn.ke51.manager.modules.printer.printer;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.Set;

/**
 * Remembers the Bluetooth printer last bound (its address and name, in preferences) and tells
 * whether a printer is bonded to the phone.
 */
public class PrintUtil {

    private static final String PREFS_NAME = "bluetooth_printer";
    private static final String KEY_DEVICE_ADDRESS = "default_device_address";
    private static final String KEY_DEVICE_NAME = "default_device_name";

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The address of the printer last bound, or null if none was.
     */
    public static String getDefaultBluetoothDeviceAddress(Context context) {
        return prefs(context).getString(KEY_DEVICE_ADDRESS, null);
    }

    public static void setDefaultBluetoothDeviceAddress(Context context, String address) {
        prefs(context).edit().putString(KEY_DEVICE_ADDRESS, address).apply();
    }

    public static void setDefaultBluetoothDeviceName(Context context, String name) {
        prefs(context).edit().putString(KEY_DEVICE_NAME, name).apply();
    }

    /**
     * True when a printer is among the devices bonded to the adapter: the printer last bound
     * here, or any device that reports itself as an imaging device (the class printers use).
     */
    public static boolean isBondPrinter(Context context, BluetoothAdapter adapter) {
        if (adapter == null) {
            return false;
        }
        Set<BluetoothDevice> devices = adapter.getBondedDevices();
        if (devices == null) {
            return false;
        }
        String defaultAddress = getDefaultBluetoothDeviceAddress(context);
        for (BluetoothDevice device : devices) {
            if (!TextUtils.isEmpty(defaultAddress) && defaultAddress.equals(device.getAddress())) {
                return true;
            }
            BluetoothClass bluetoothClass = device.getBluetoothClass();
            if (bluetoothClass != null
                    && bluetoothClass.getMajorDeviceClass() == BluetoothClass.Device.Major.IMAGING) {
                return true;
            }
        }
        return false;
    }
}
