/*
 * Fills the date and income TextViews of a RechargeRecordAdapter.HeaderViewHolder from the header
 * view, and ButterKnife throws if either id is absent; unbind nulls both. The fields are
 * package-private because this class writes them directly.
 */
package cn.ke51.manager.modules.recharge.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class RechargeRecordAdapter$HeaderViewHolder$$ViewBinder<T extends RechargeRecordAdapter.HeaderViewHolder>  implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.date, "field 'dateTextView'");
    target.dateTextView = finder.castView(view, R.id.date, "field 'dateTextView'");
    view = finder.findRequiredView(source, R.id.income, "field 'incomeTextView'");
    target.incomeTextView = finder.castView(view, R.id.income, "field 'incomeTextView'");
  }

  @Override public void unbind(T target) {
    target.dateTextView = null;
    target.incomeTextView = null;
  }
}
