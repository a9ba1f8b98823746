/*
 * Connects the title view of MoreSelection.HeaderViewHolder to its layout: bind looks up
 * R.id.title in the source, casts it to the field's type and assigns it, and unbind clears that
 * field.
 */
package cn.ke51.manager.modules.main.info;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class MoreSelection$HeaderViewHolder$$ViewBinder<T extends MoreSelection.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails if the layout has no view with this id, and the quoted field name
    // appears in that error.
    view = finder.findRequiredView(source, R.id.title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title, "field 'titleTextView'");
  }

  @Override
  public void unbind(final T target) {
    target.titleTextView = null;
  }
}
