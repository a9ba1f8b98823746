/*
 * Fills a BtDeviceAdapter.ViewHolder's button and two text views from the row view by id when the
 * holder is built, and clears them again in unbind.
 */
package cn.ke51.manager.modules.printer.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class BtDeviceAdapter$ViewHolder$$ViewBinder<T extends BtDeviceAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so an item layout without btn_bond, device_name or device_address
    // fails at bind with the field's description.
    view = finder.findRequiredView(source, R.id.btn_bond, "field 'bondButton'");
    target.bondButton = (Button) finder.castView(view, R.id.btn_bond, "field 'bondButton'");
    view = finder.findRequiredView(source, R.id.device_name, "field 'deviceNameTextView'");
    target.deviceNameTextView = (TextView) finder.castView(view, R.id.device_name, "field 'deviceNameTextView'");
    view = finder.findRequiredView(source, R.id.device_address, "field 'deviceAddressTextView'");
    target.deviceAddressTextView = (TextView) finder.castView(view, R.id.device_address, "field 'deviceAddressTextView'");
  }

  @Override public void unbind(T target) {
    target.bondButton = null;
    target.deviceNameTextView = null;
    target.deviceAddressTextView = null;
  }
}
