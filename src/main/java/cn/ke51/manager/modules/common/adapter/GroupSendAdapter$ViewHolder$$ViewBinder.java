/*
 * Stores the row's image view and name view on the holder, each found by id in the source and cast
 * to its field's type. Unbind nulls both fields so the holder drops its views.
 */
package cn.ke51.manager.modules.common.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class GroupSendAdapter$ViewHolder$$ViewBinder<T extends GroupSendAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.name = null;
  }
}
