/*
 * Binds a printer list header holder's single label to the view with id textView in the given
 * source. Unbind clears that reference so the holder no longer holds the view.
 */
package cn.ke51.manager.modules.printer.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class PrinterAdapter$HeaderViewHolder$$ViewBinder<T extends PrinterAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView stops binding with an error naming the field if this id is absent, so a
    // layout without it fails here.
    view = finder.findRequiredView(source, R.id.textView, "field 'textView'");
    target.textView = finder.castView(view, R.id.textView, "field 'textView'");
  }

  @Override public void unbind(T target) {
    target.textView = null;
  }
}
