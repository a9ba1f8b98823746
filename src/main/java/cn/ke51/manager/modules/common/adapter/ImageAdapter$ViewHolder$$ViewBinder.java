/*
 * Attaches the image view and its clear button, found by the ids image and clearImage in the
 * source, to the holder's fields. Unbind sets both fields back to null.
 */
package cn.ke51.manager.modules.common.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class ImageAdapter$ViewHolder$$ViewBinder<T extends ImageAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.clearImage, "field 'clearImage'");
    target.clearImage = finder.castView(view, R.id.clearImage, "field 'clearImage'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.clearImage = null;
  }
}
