/*
 * Binds the two text fields of OrderListAdapter.HeadViewHolder to the date and income views of the
 * sticky header layout, and nulls both on unbind.
 */
package cn.ke51.manager.modules.main.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class OrderListAdapter$HeadViewHolder$$ViewBinder<T extends OrderListAdapter.HeadViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * A missing id makes the required lookup fail instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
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
