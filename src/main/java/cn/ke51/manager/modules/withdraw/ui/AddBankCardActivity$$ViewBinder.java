/*
 * Binds AddBankCardActivity's six form fields to their views by id, and wires the confirm and
 * get-code buttons to its confirm() and getCode() methods through debounced click listeners.
 * unbind clears the fields.
 */
package cn.ke51.manager.modules.withdraw.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.enhancedEditText.EnhancedEditText;

public class AddBankCardActivity$$ViewBinder<T extends AddBankCardActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws if an id is missing from the layout, so each of these views must exist
   * in activity_add_bank_card. castView casts each view to the field's type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.eet_name, "field 'mNameEditText'");
    target.mNameEditText = finder.castView(view, R.id.eet_name, "field 'mNameEditText'");
    view = finder.findRequiredView(source, R.id.eet_bank, "field 'mBankEditText'");
    target.mBankEditText = finder.castView(view, R.id.eet_bank, "field 'mBankEditText'");
    view = finder.findRequiredView(source, R.id.eet_bank_no, "field 'mBankNoEditText'");
    target.mBankNoEditText = finder.castView(view, R.id.eet_bank_no, "field 'mBankNoEditText'");
    view = finder.findRequiredView(source, R.id.eet_tel, "field 'mTelEditText'");
    target.mTelEditText = finder.castView(view, R.id.eet_tel, "field 'mTelEditText'");
    view = finder.findRequiredView(source, R.id.eet_code, "field 'mCodeEditText'");
    target.mCodeEditText = finder.castView(view, R.id.eet_code, "field 'mCodeEditText'");
    view = finder.findRequiredView(source, R.id.eet_bank_reserved_tel, "field 'mBankReservedTel'");
    target.mBankReservedTel = finder.castView(view, R.id.eet_bank_reserved_tel, "field 'mBankReservedTel'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "method 'confirm'");
    // The debouncing listener ignores a second click that arrives before the first has finished,
    // so a double tap calls confirm() only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.confirm();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_get_code, "method 'getCode'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.getCode();
      }
    });
  }

  /**
   * Only the fields are nulled; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mNameEditText = null;
    target.mBankEditText = null;
    target.mBankNoEditText = null;
    target.mTelEditText = null;
    target.mCodeEditText = null;
    target.mBankReservedTel = null;
  }
}
