/*
 * Looks up the row's image and name views by id in the source and stores each on the holder, cast
 * to the field's type. Unbind sets both fields to null so the holder no longer keeps the views.
 */
package cn.ke51.manager.modules.common.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class GroupSeachAdapter$ViewHolder$$ViewBinder<T extends GroupSeachAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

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
