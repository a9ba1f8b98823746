/*
 * Connects AddBtPrinterActivity to its layout by id. bind looks up each required view, casts it,
 * and stores it in the matching activity field, then sends clicks on the save button to the
 * activity's save method. unbind clears the same fields. ButterKnife.unbind calls it from the
 * activity's onDestroy, so the view references are not kept after the activity is destroyed.
 */
package cn.ke51.manager.modules.printer.ui;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.enhancedEditText.EnhancedEditText;

public class AddBtPrinterActivity$$ViewBinder<T extends AddBtPrinterActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // findRequiredView fails if the layout has no view with this id. The text argument names the
    // field in that error message.
    target.eetName = (EnhancedEditText) finder.castView((View) finder.findRequiredView(source, R.id.eet_name, "field 'eetName'"), R.id.eet_name, "field 'eetName'");
    target.eetPagerSpecification = (EnhancedEditText) finder.castView((View) finder.findRequiredView(source, R.id.eet_pager_specification, "field 'eetPagerSpecification'"), R.id.eet_pager_specification, "field 'eetPagerSpecification'");
    target.eetReceiptType = (EnhancedEditText) finder.castView((View) finder.findRequiredView(source, R.id.eet_receipt_type, "field 'eetReceiptType'"), R.id.eet_receipt_type, "field 'eetReceiptType'");
    target.eetTables = (EnhancedEditText) finder.castView((View) finder.findRequiredView(source, R.id.eet_tables, "field 'eetTables'"), R.id.eet_tables, "field 'eetTables'");
    target.eetPrintNum = (EnhancedEditText) finder.castView((View) finder.findRequiredView(source, R.id.eet_print_num, "field 'eetPrintNum'"), R.id.eet_print_num, "field 'eetPrintNum'");
    target.eetAutoPrint = (EnhancedEditText) finder.castView((View) finder.findRequiredView(source, R.id.eet_auto_print, "field 'eetAutoPrint'"), R.id.eet_auto_print, "field 'eetAutoPrint'");
    View view;
    // The save view is fetched once into a local variable, because it is used both for the field
    // and for the click listener.
    view = (View) finder.findRequiredView(source, R.id.save, "field 'save' and method 'save'");
    target.save = (Button) finder.castView(view, R.id.save, "field 'save'");
    // DebouncingOnClickListener ignores clicks that come too close after one another, so a double
    // tap triggers one save and validation.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.save();
      }
    });
  }

  /**
   * Only the fields are cleared here. The click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.eetName = null;
    target.eetPagerSpecification = null;
    target.eetReceiptType = null;
    target.eetTables = null;
    target.eetPrintNum = null;
    target.eetAutoPrint = null;
    target.save = null;
  }
}
