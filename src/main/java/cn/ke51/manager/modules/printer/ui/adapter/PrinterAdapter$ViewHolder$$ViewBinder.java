/*
 * Looks up the two text views of a printer row by id in the given source and assigns them to the
 * holder. Unbind nulls both references.
 */
package cn.ke51.manager.modules.printer.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class PrinterAdapter$ViewHolder$$ViewBinder<T extends PrinterAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Both lookups are required. A row layout lacking either id ends binding with an error that
    // names the missing field.
    view = finder.findRequiredView(source, R.id.textView1, "field 'textView1'");
    target.textView1 = finder.castView(view, R.id.textView1, "field 'textView1'");
    view = finder.findRequiredView(source, R.id.textView2, "field 'textView2'");
    target.textView2 = finder.castView(view, R.id.textView2, "field 'textView2'");
  }

  @Override public void unbind(T target) {
    target.textView1 = null;
    target.textView2 = null;
  }
}
