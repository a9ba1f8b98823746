/*
 * Wires the view with id name in a table selection row into the holder's nameTextView, and clears
 * it on unbind.
 */
package cn.ke51.manager.modules.printer.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class TableAdapter$ViewHolder$$ViewBinder<T extends TableAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The lookup is required, so a row layout without this id fails here with an error naming
    // nameTextView.
    view = finder.findRequiredView(source, R.id.name, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.name, "field 'nameTextView'");
  }

  @Override public void unbind(T target) {
    target.nameTextView = null;
  }
}
