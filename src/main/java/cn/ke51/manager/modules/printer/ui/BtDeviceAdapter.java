/*
 * Shows Bluetooth devices in a RecyclerView list, each row with its name, address and a bond
 * button. The device whose address equals the one given at construction is shown as already bound
 * and cannot be tapped. Every other row forwards a tap to the Listener set through setListener.
 */
package cn.ke51.manager.modules.printer.ui;

import android.bluetooth.BluetoothDevice;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.utils.ViewUtils;
import cn.ke51.manager.widget.SimpleAdapter;

public class BtDeviceAdapter extends SimpleAdapter<BluetoothDevice, BtDeviceAdapter.ViewHolder> {
    /**
     * Fixed at construction; null means no row is marked as bound.
     */
    private String mConnectedDeviceAddress;
    private Listener mListener;

    public BtDeviceAdapter(String address) {
        this.mConnectedDeviceAddress = address;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(ViewUtils.inflate(R.layout.item_bt_device, parent));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final BluetoothDevice device = getItem(position);
        // Devices can report a null name or address, so fallback labels keep the row filled.
        String name = device.getName() == null ? "未知设备" : device.getName();
        holder.deviceNameTextView.setText(name);
        String address = device.getAddress() == null ? "未知地址" : device.getAddress();
        holder.deviceAddressTextView.setText(address);
        // The match uses equals on the address text, so the constructor's address must have
        // exactly the form BluetoothDevice reports.
        if (mConnectedDeviceAddress != null && mConnectedDeviceAddress.equals(device.getAddress())) {
            holder.bondButton.setText("已绑定");
            holder.bondButton.setEnabled(false);
        } else {
            holder.bondButton.setText("绑定");
            holder.bondButton.setEnabled(true);
            holder.bondButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // mListener is read at click time, so setListener can be called after rows are
                    // bound; with no listener set, taps do nothing.
                    if (mListener != null) {
                        mListener.bond(device);
                    }
                }
            });
        }


    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @Bind(R.id.btn_bond)
        Button bondButton;

        @Bind(R.id.device_name)
        TextView deviceNameTextView;

        @Bind(R.id.device_address)
        TextView deviceAddressTextView;

        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    public interface Listener {
        void bond(BluetoothDevice device);
    }

    public void setListener(Listener listener) {
        this.mListener = listener;
    }
}
