package cn.ke51.manager.modules.printer.ui;

import android.bluetooth.BluetoothDevice;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import cn.ke51.manager.R;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.SimpleAdapter;

/**
 * The Bluetooth devices found by a scan, one row each with its name, address and a button that
 * hands the device to the Listener to be bound and added as a printer. A device the phone is
 * already bonded with reads "添加" (add) instead of "绑定" (bind). A device found again by the scan
 * is not listed twice.
 */
public class BtPrinterAdapter extends SimpleAdapter<BluetoothDevice, BtPrinterAdapter.ViewHolder> {

    private Listener mListener;

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewUtils.inflate(R.layout.item_bt_device, parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BluetoothDevice device = getItem(position);
        String name = device.getName() == null ? "未知设备" : device.getName();
        holder.deviceNameTextView.setText(name);
        String address = device.getAddress() == null ? "未知地址" : device.getAddress();
        holder.deviceAddressTextView.setText(address);
        holder.bondButton.setText(device.getBondState() == BluetoothDevice.BOND_BONDED ? "添加" : "绑定");
        holder.bondButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.bond(device);
                }
            }
        });
    }

    @Override
    public void add(BluetoothDevice device) {
        for (BluetoothDevice listed : getList()) {
            if (listed.getAddress() != null && listed.getAddress().equals(device.getAddress())) {
                return;
            }
        }
        super.add(device);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public interface Listener {
        void bond(BluetoothDevice device);
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        Button bondButton;
        TextView deviceNameTextView;
        TextView deviceAddressTextView;

        ViewHolder(View itemView) {
            super(itemView);
            bondButton = (Button) itemView.findViewById(R.id.btn_bond);
            deviceNameTextView = (TextView) itemView.findViewById(R.id.device_name);
            deviceAddressTextView = (TextView) itemView.findViewById(R.id.device_address);
        }
    }
}
