/*
 * Binds the sticky header holder of SendLabelListAdapter: dateTextView comes from the R.id.date
 * view and incomeTextView from the R.id.income view. unbind sets both back to null.
 */
package cn.ke51.manager.modules.promotion.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class SendLabelListAdapter$HeadViewHolder$$ViewBinder<T extends SendLabelListAdapter.HeadViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Both views are required, so the header layout must contain the date and income ids.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.date, "field 'dateTextView'");
    target.dateTextView = finder.<TextView>castView(view, R.id.date, "field 'dateTextView'");
    view = finder.findRequiredView(source, R.id.income, "field 'incomeTextView'");
    target.incomeTextView = finder.<TextView>castView(view, R.id.income, "field 'incomeTextView'");
  }

  @Override public void unbind(T target) {
    target.dateTextView = null;
    target.incomeTextView = null;
  }
}
