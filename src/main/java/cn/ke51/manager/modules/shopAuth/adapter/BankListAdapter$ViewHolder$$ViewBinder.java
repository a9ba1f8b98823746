/*
 * Binds the view with id bank_name into the bankName field of a bank list row holder, and clears
 * that field again on unbind.
 */
package cn.ke51.manager.modules.shopAuth.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class BankListAdapter$ViewHolder$$ViewBinder<T extends cn.ke51.manager.modules.shopAuth.adapter.BankListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bank_name, "field 'bankName'");
    // castView gives the found view the field's declared type, a TextView.
    target.bankName = finder.castView(view, R.id.bank_name, "field 'bankName'");
  }

  @Override public void unbind(T target) {
    target.bankName = null;
  }
}
