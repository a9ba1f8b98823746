/*
 * Wires MoneyInputActivity's amount display and keypad fields: bind finds each view by id in the
 * source, casts it to its field type and assigns it, and findRequiredView fails when a view is
 * missing.
 */
package cn.ke51.manager.modules.scan.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.modules.scan.view.MoneySKView;
import cn.ke51.manager.modules.scan.view.MoneyTextView;

public class MoneyInputActivity$$ViewBinder<T extends MoneyInputActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.moneyTextView, "field 'mMoneyTextView'");
    target.mMoneyTextView = finder.<MoneyTextView>castView(view, R.id.moneyTextView, "field 'mMoneyTextView'");
    view = finder.findRequiredView(source, R.id.moneySKView, "field 'mMoneySKView'");
    target.mMoneySKView = finder.<MoneySKView>castView(view, R.id.moneySKView, "field 'mMoneySKView'");
  }

  /**
   * Clears both fields so the activity no longer holds the views after unbinding.
   */
  @Override public void unbind(T target) {
    target.mMoneyTextView = null;
    target.mMoneySKView = null;
  }
}
