/*
 * Binds the view with id bank_name into the bankName field of a sub-bank row holder, and clears
 * that field on unbind.
 */
package cn.ke51.manager.modules.shopAuth.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class SubBankListAdapter$ViewHolder$$ViewBinder<T extends cn.ke51.manager.modules.shopAuth.adapter.SubBankListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.bank_name, "field 'bankName'");
    // castView returns the found view as the field's TextView type.
    target.bankName = finder.castView(view, R.id.bank_name, "field 'bankName'");
  }

  @Override public void unbind(T target) {
    target.bankName = null;
  }
}
