package cn.ke51.manager.modules.printer.bt;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.Toast;

import cn.ke51.manager.modules.common.BaseActivity;

/**
 * Base of the Bluetooth screens: from creation until destruction it hears the system's Bluetooth
 * broadcasts (adapter on/off, pairing request, scan started/finished, device found, bond state
 * changed) and hands each to the matching BtInterface method. Every method does nothing here; a
 * screen overrides those it needs. It keeps listening while another screen is on top, so a bond
 * completed there still reaches it.
 */
public abstract class BluetoothActivity extends BaseActivity implements BtInterface {

    private final BroadcastReceiver mBtReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    btStatusChanged(intent);
                    break;
                case BluetoothDevice.ACTION_PAIRING_REQUEST:
                    btPairingRequest(intent);
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                    btStartDiscovery(intent);
                    break;
                case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                    btFinishDiscovery(intent);
                    break;
                case BluetoothDevice.ACTION_FOUND:
                    btFoundDevice(intent);
                    break;
                case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                    btBondStatusChange(intent);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothDevice.ACTION_PAIRING_REQUEST);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        registerReceiver(mBtReceiver, filter);
    }

    @Override
    protected void onDestroy() {
        unregisterReceiver(mBtReceiver);
        super.onDestroy();
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void btStatusChanged(Intent intent) {
    }

    @Override
    public void btPairingRequest(Intent intent) {
    }

    @Override
    public void btFinishDiscovery(Intent intent) {
    }

    @Override
    public void btFoundDevice(Intent intent) {
    }

    @Override
    public void btBondStatusChange(Intent intent) {
    }

    @Override
    public void btStartDiscovery(Intent intent) {
    }
}
