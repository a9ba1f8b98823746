/*
 * When ButterKnife binds a HeaderViewHolder, this connects its two text views to the date and
 * income ids of the header layout. findRequiredView fails if either id is absent. unbind nulls
 * both fields so the holder no longer refers to the views.
 */
package cn.ke51.manager.modules.customer.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class ConsumeRecordAdapter$HeaderViewHolder$$ViewBinder<T extends ConsumeRecordAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.date, "field 'dateTextView'");
    target.dateTextView = finder.castView(view, R.id.date, "field 'dateTextView'");
    view = finder.findRequiredView(source, R.id.income, "field 'incomeTextView'");
    target.incomeTextView = finder.castView(view, R.id.income, "field 'incomeTextView'");
  }

  @Override
  public void unbind(T target) {
    target.dateTextView = null;
    target.incomeTextView = null;
  }
}
