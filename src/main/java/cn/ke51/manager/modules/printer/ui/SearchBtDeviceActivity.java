/*
 * Lists nearby Bluetooth devices and lets the user bond one, which then becomes the stored default
 * device. Every onStart runs searchDeviceOrOpenBluetooth. It asks for coarse location first, then
 * either asks the system to turn Bluetooth on or starts discovery, and a granted permission
 * re-enters the same method. Discovery events come back through the BluetoothActivity callbacks,
 * and btFoundDevice feeds each device into BtDeviceAdapter. The adapter's bond callback saves the
 * address and name through PrintUtil, returns RESULT_OK and closes the screen, while onStop
 * cancels discovery and drops both adapters.
 */
package cn.ke51.manager.modules.printer.ui;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.printer.bt.BluetoothActivity;
import cn.ke51.manager.modules.printer.bt.BtUtil;
import cn.ke51.manager.modules.printer.printer.PrintUtil;
import cn.ke51.manager.widget.DividerItemDecoration;

public class SearchBtDeviceActivity extends BluetoothActivity {

    /**
     * Request code for the location permission prompt, matched again in
     * onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_ACCESS_COARSE_LOCATION = 0xff;
    /**
     * Request code for the system dialog that turns Bluetooth on.
     */
    private static final int REQUEST_CODE_OPEN_BLUETOOTH = 1;

    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Set to null in onStop, so the null check in btFoundDevice drops devices reported after the
     * screen stops.
     */
    private BtDeviceAdapter mBtDeviceAdapter;

    /**
     * Filled by the generated ViewBinder during ButterKnife.bind and null before that call.
     */
    RecyclerView mRecyclerView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_bt_device);
        // Must follow setContentView, because binding looks up the recyclerView id in the inflated
        // layout.
        ButterKnife.bind(this);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // The list adapter is given the address saved by an earlier bond, read back through
        // PrintUtil.
        mBtDeviceAdapter = new BtDeviceAdapter(PrintUtil.getDefaultBluetoothDeviceAddress(getApplicationContext()));
        mBtDeviceAdapter.setListener(new BtDeviceAdapter.Listener() {
            @Override
            public void bond(BluetoothDevice device) {
                try {
                    // stop discovery before bonding; createBond is invoked via reflection
                    BtUtil.cancelDiscovery(mBluetoothAdapter);
                    // Any exception from the reflective call jumps to the failure toast, and then
                    // no address or name is saved.
                    Object bondStarted = BluetoothDevice.class.getMethod("createBond").invoke(device);
                    if (!Boolean.TRUE.equals(bondStarted) && device.getBondState() != BluetoothDevice.BOND_BONDED) {
                        showToast("绑定失败");
                        return;
                    }
                    PrintUtil.setDefaultBluetoothDeviceAddress(getApplicationContext(), device.getAddress());
                    PrintUtil.setDefaultBluetoothDeviceName(getApplicationContext(), device.getName());
                    showToast("已绑定");
                    // No result Intent is attached, so the caller gets the chosen device only
                    // through the values just stored in PrintUtil.
                    setResult(RESULT_OK, null);
                    finish();
                } catch (Exception e) {
                    showToast("绑定失败");
                }
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        mRecyclerView.setAdapter(mBtDeviceAdapter);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mBtDeviceAdapter = (BtDeviceAdapter) mRecyclerView.getAdapter();
        // Runs each time the screen becomes visible, so a scan starts again when the user comes
        // back to it.
        searchDeviceOrOpenBluetooth();
    }

    private void searchDeviceOrOpenBluetooth() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // The answer arrives later in onRequestPermissionsResult, which calls this method
            // again on a grant.
            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.ACCESS_COARSE_LOCATION},
                    REQUEST_CODE_ACCESS_COARSE_LOCATION);
        } else {
            if (!BtUtil.isOpen(mBluetoothAdapter)) {
                Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(intent, REQUEST_CODE_OPEN_BLUETOOTH);
            } else {
                BtUtil.searchDevices(mBluetoothAdapter);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_ACCESS_COARSE_LOCATION:
                // An empty result array, as from a cancelled prompt, counts as a denial, and
                // nothing is retried.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    searchDeviceOrOpenBluetooth();
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void btStartDiscovery(Intent intent) {
        showToast("正在搜索");
    }

    @Override
    public void btFoundDevice(Intent intent) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (mBtDeviceAdapter != null && device != null) {
            mBtDeviceAdapter.add(device);
        }
    }

    @Override
    public void btBondStatusChange(Intent intent) {
        // Any bond-state broadcast leads here, and the screen closes only when PrintUtil reports a
        // bonded printer for this adapter.
        if (PrintUtil.isBondPrinter(getApplicationContext(), mBluetoothAdapter)) {
            finish();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Stopping discovery here keeps the scan from running while the screen is hidden.
        BtUtil.cancelDiscovery(mBluetoothAdapter);
        mBtDeviceAdapter = null;
        mBluetoothAdapter = null;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
    }
}
