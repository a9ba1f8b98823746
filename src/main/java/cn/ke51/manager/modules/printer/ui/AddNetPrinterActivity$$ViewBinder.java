/*
 * Connects AddNetPrinterActivity's @Bind fields to views looked up by id and sends taps on the
 * save button to its save method. bind fills every field in one pass and unbind clears them, so
 * the activity's view references are valid only between the two calls.
 */
package cn.ke51.manager.modules.printer.ui;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.enhancedEditText.EnhancedEditText;

public class AddNetPrinterActivity$$ViewBinder<T extends AddNetPrinterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description when the id is missing from the layout,
    // and castView does the same when the view is not the field's type. Either way, a layout
    // mismatch surfaces at bind time rather than on first use.
    view = finder.findRequiredView(source, R.id.eet_name, "field 'eetName'");
    target.eetName = (EnhancedEditText) finder.castView(view, R.id.eet_name, "field 'eetName'");
    view = finder.findRequiredView(source, R.id.eet_pager_specification, "field 'eetPagerSpecification'");
    target.eetPagerSpecification = (EnhancedEditText) finder.castView(view, R.id.eet_pager_specification, "field 'eetPagerSpecification'");
    view = finder.findRequiredView(source, R.id.eet_ip, "field 'eetIp'");
    target.eetIp = (EnhancedEditText) finder.castView(view, R.id.eet_ip, "field 'eetIp'");
    view = finder.findRequiredView(source, R.id.eet_port, "field 'eetPort'");
    target.eetPort = (EnhancedEditText) finder.castView(view, R.id.eet_port, "field 'eetPort'");
    view = finder.findRequiredView(source, R.id.eet_receipt_type, "field 'eetReceiptType'");
    target.eetReceiptType = (EnhancedEditText) finder.castView(view, R.id.eet_receipt_type, "field 'eetReceiptType'");
    view = finder.findRequiredView(source, R.id.eet_tables, "field 'eetTables'");
    target.eetTables = (EnhancedEditText) finder.castView(view, R.id.eet_tables, "field 'eetTables'");
    view = finder.findRequiredView(source, R.id.eet_print_num, "field 'eetPrintNum'");
    target.eetPrintNum = (EnhancedEditText) finder.castView(view, R.id.eet_print_num, "field 'eetPrintNum'");
    view = finder.findRequiredView(source, R.id.eet_auto_print, "field 'eetAutoPrint'");
    target.eetAutoPrint = (EnhancedEditText) finder.castView(view, R.id.eet_auto_print, "field 'eetAutoPrint'");
    view = finder.findRequiredView(source, R.id.save, "field 'save' and method 'save'");
    target.save = (Button) finder.castView(view, R.id.save, "field 'save'");
    // The debouncing listener drops a repeat click that arrives before the previous one has been
    // handled, so a double tap triggers save only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.save();
        }
      });
  }

  @Override public void unbind(T target) {
    // Nulls every field so the activity holds no views after unbind; the save listener stays
    // attached to the button itself.
    target.eetName = null;
    target.eetPagerSpecification = null;
    target.eetIp = null;
    target.eetPort = null;
    target.eetReceiptType = null;
    target.eetTables = null;
    target.eetPrintNum = null;
    target.eetAutoPrint = null;
    target.save = null;
  }
}
