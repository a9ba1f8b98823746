/*
 * Lets the user switch Bluetooth on or off, scans for devices while it is on, and starts adding a
 * bonded device as a printer. The switch listener enables or disables the adapter, and switching
 * off also empties the list. btStatusChanged restarts the search while the switch is on.
 * searchDeviceOrOpenBluetooth asks for location and Bluetooth permissions on Android M and later,
 * then either prompts to turn Bluetooth on or starts discovery, and a refused permission sends the
 * user to the app's settings page. Discovery callbacks drive the progress bar and fill
 * BtPrinterAdapter. Choosing a device bonds it and opens AddBtPrinterActivity, and the screen
 * finishes once PrintUtil reports a bonded printer.
 */
package cn.ke51.manager.modules.printer.ui;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.printer.bt.BluetoothActivity;
import cn.ke51.manager.modules.printer.bt.BtUtil;
import cn.ke51.manager.modules.printer.printer.PrintUtil;
import cn.ke51.manager.widget.DividerItemDecoration;

import com.kyleduo.switchbutton.SwitchButton;

public class SearchBtPrinterActivity extends BluetoothActivity {
    /**
     * One request code covers the combined location and Bluetooth permission request.
     */
    private static final int REQUEST_CODE_ACCESS_COARSE_LOCATION = 0xff;
    private static final int REQUEST_CODE_OPEN_BLUETOOTH = 1;

    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Created only after the first search may already have started, so every use checks it for
     * null; it is set back to null in onDestroy.
     */
    private BtPrinterAdapter mBtPrinterAdapter;

    /**
     * These views are filled by the generated ViewBinder during ButterKnife.bind.
     */
    SwitchButton mBtSwitch;
    RecyclerView mRecyclerView;
    ProgressBar mProgressBar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_bt_printer);
        ButterKnife.bind(this);

        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // The listener is attached before setChecked below, so that call can already run it. With
        // Bluetooth on it reaches openBt, which does nothing because the adapter is already open.
        mBtSwitch.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    openBt();
                } else {
                    shutdownBt();
                    clearDeviceList();
                }
            }
        });
        // Mirrors the current adapter state. When Bluetooth is on, the search starts right away,
        // before mBtPrinterAdapter exists.
        mBtSwitch.setChecked(BtUtil.isOpen(mBluetoothAdapter));
        if (mBtSwitch.isChecked()) {
            searchDeviceOrOpenBluetooth();
        }
        mBtPrinterAdapter = new BtPrinterAdapter();
        mBtPrinterAdapter.setListener(new BtPrinterAdapter.Listener() {
            @Override
            public void bond(BluetoothDevice device) {
                try {
                    // stop discovery before bonding; createBond is invoked via reflection
                    BtUtil.cancelDiscovery(mBluetoothAdapter);
                    // If the reflective call throws or no bond can start, the failure toast is shown and
                    // AddBtPrinterActivity is not opened. Otherwise the device goes along as a
                    // Parcelable extra and this screen stays open.
                    Object bondStarted = BluetoothDevice.class.getMethod("createBond").invoke(device);
                    if (!Boolean.TRUE.equals(bondStarted) && device.getBondState() != BluetoothDevice.BOND_BONDED) {
                        showToast("绑定失败");
                        return;
                    }
                    Intent intent = new Intent(SearchBtPrinterActivity.this, AddBtPrinterActivity.class);
                    intent.putExtra(AddBtPrinterActivity.EXTRA_BLUETOOTH_DEVICE, device);
                    startActivity(intent);
                } catch (Exception e) {
                    showToast("绑定失败");
                }
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.addItemDecoration(new DividerItemDecoration(this, 1));
        mRecyclerView.setAdapter(mBtPrinterAdapter);
    }

    /**
     * Both helpers check the current state first, so a repeated switch event does not disable or
     * enable the adapter a second time.
     */
    private void shutdownBt() {
        if (BtUtil.isOpen(mBluetoothAdapter)) {
            BtUtil.disable(mBluetoothAdapter);
        }
    }

    private void openBt() {
        if (!BtUtil.isOpen(mBluetoothAdapter)) {
            BtUtil.enable(mBluetoothAdapter);
        }
    }

    /**
     * Does nothing while the list adapter is still null or already empty.
     */
    private void clearDeviceList() {
        if (mBtPrinterAdapter != null) {
            int count = mBtPrinterAdapter.getItemCount();
            if (count > 0) {
                mBtPrinterAdapter.clear();
            }
        }
    }

    private void searchDeviceOrOpenBluetooth() {
        // Below Android M the permissions are granted at install time, so the runtime check is
        // skipped.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.BLUETOOTH)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.BLUETOOTH},
                        REQUEST_CODE_ACCESS_COARSE_LOCATION);
                // Stops here, and onRequestPermissionsResult calls this method again once the user
                // answers.
                return;
            }
        }

        if (!BtUtil.isOpen(mBluetoothAdapter)) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, REQUEST_CODE_OPEN_BLUETOOTH);
        } else {
            BtUtil.searchDevices(mBluetoothAdapter);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_ACCESS_COARSE_LOCATION) {
            //如果需要多个权限，需要判断申请几个权限
            if (grantResults.length == 2
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED
                    && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                searchDeviceOrOpenBluetooth();
            } else if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                searchDeviceOrOpenBluetooth();
            } else {
                Toast.makeText(this, "请允许示例应用打开蓝牙与定位权限", Toast.LENGTH_SHORT).show();
                //引导用户到设置中去进行设置
                Intent intent = new Intent();
                // Opens this app's details page in system settings so the user can grant the
                // permissions by hand.
                intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                Uri uri = Uri.fromParts("package", getPackageName(), null);
                intent.setData(uri);
                startActivity(intent);
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public void btStartDiscovery(Intent intent) {
        // The bar stays visible from discovery start until btFinishDiscovery hides it.
        mProgressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void btFinishDiscovery(Intent intent) {
        mProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void btFoundDevice(Intent intent) {
        BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
        if (mBtPrinterAdapter != null && device != null) {
            mBtPrinterAdapter.add(device);
        }
    }

    @Override
    public void btStatusChanged(Intent intent) {
        // Adapter state changes are acted on only while the switch is on, so turning Bluetooth off
        // with the switch does not restart a search.
        if (mBtSwitch.isChecked()) {
            if (BtUtil.isOpen(mBluetoothAdapter)) {
                searchDeviceOrOpenBluetooth();
            }
        }
    }

    @Override
    public void btBondStatusChange(Intent intent) {
        // Closes the screen once PrintUtil reports a bonded printer, after the bond started from
        // the list has changed state.
        if (PrintUtil.isBondPrinter(getApplicationContext(), mBluetoothAdapter)) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        // Discovery is cancelled only when the screen is destroyed, not when it merely stops.
        BtUtil.cancelDiscovery(mBluetoothAdapter);
        mBtPrinterAdapter = null;
        mBluetoothAdapter = null;
    }
}
