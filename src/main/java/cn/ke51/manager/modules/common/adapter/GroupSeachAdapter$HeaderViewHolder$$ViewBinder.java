/*
 * Binds the header holder's text field to the view with id text found in the source. It clears
 * that field on unbind. A missing view fails at lookup through findRequiredView.
 */
package cn.ke51.manager.modules.common.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class GroupSeachAdapter$HeaderViewHolder$$ViewBinder<T extends GroupSeachAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
  }

  @Override public void unbind(T target) {
    target.text = null;
  }
}
