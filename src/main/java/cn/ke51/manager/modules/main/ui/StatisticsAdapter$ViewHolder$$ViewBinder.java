/*
 * Finds a StatisticsAdapter row's value and title views by id and assigns them to the holder's
 * fields. unbind sets both fields back to null.
 */
package cn.ke51.manager.modules.main.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.RiseNumberTextView;

public class StatisticsAdapter$ViewHolder$$ViewBinder<T extends StatisticsAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field name if the layout lacks this id, and castView
    // then casts the view to the field's type.
    view = finder.findRequiredView(source, R.id.valueTextView, "field 'valueTextView'");
    target.valueTextView = finder.castView(view, R.id.valueTextView, "field 'valueTextView'");
    view = finder.findRequiredView(source, R.id.titleTextView, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.titleTextView, "field 'titleTextView'");
  }

  @Override
  public void unbind(T target) {
    target.valueTextView = null;
    target.titleTextView = null;
  }
}
