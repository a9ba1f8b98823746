/*
 * Finds the header's text view by id in the source and stores it on the holder's text field, then
 * clears that field when unbinding.
 */
package cn.ke51.manager.modules.common.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class GroupSendAdapter$HeaderViewHolder$$ViewBinder<T extends GroupSendAdapter.HeaderViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text, "field 'text'");
    target.text = finder.castView(view, R.id.text, "field 'text'");
  }

  @Override public void unbind(T target) {
    target.text = null;
  }
}
