/*
 * Connects the five fields of MoreSelection.ItemViewHolder to views in the item layout. bind looks
 * up each view by id in the source and assigns it, casting where the field is a typed widget.
 * unbind sets the same five fields to null, so the holder keeps no views after it is released.
 */
package cn.ke51.manager.modules.main.info;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class MoreSelection$ItemViewHolder$$ViewBinder<T extends MoreSelection.ItemViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.moreImageView, "field 'moreImageView'");
    target.moreImageView = finder.castView(view, R.id.moreImageView, "field 'moreImageView'");
    view = finder.findRequiredView(source, R.id.moreTextView, "field 'moreTextView'");
    target.moreTextView = finder.castView(view, R.id.moreTextView, "field 'moreTextView'");
    view = finder.findRequiredView(source, R.id.subtitle, "field 'subtitle'");
    target.subtitle = finder.castView(view, R.id.subtitle, "field 'subtitle'");
    // badge and redDotView are declared as plain View, so the found view is assigned with no cast.
    view = finder.findRequiredView(source, R.id.badge, "field 'badge'");
    target.badge = view;
    view = finder.findRequiredView(source, R.id.red_dot_view, "field 'redDotView'");
    target.redDotView = view;
  }

  @Override
  public void unbind(final T target) {
    target.moreImageView = null;
    target.moreTextView = null;
    target.subtitle = null;
    target.badge = null;
    target.redDotView = null;
  }
}
