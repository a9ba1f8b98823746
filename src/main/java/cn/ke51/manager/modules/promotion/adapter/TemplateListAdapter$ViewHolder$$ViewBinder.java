/*
 * Binds the imageView, title, subtitle, use_template and preview fields of a TemplateListAdapter
 * row holder to the row's views by resource id. unbind sets all five back to null.
 */
package cn.ke51.manager.modules.promotion.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class TemplateListAdapter$ViewHolder$$ViewBinder<T extends TemplateListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * All five views are required and cast to the field types. The item layout must hold each id
   * with a matching view type, or bind fails with a message naming the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.<ImageView>castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.<TextView>castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.subtitle, "field 'subtitle'");
    target.subtitle = finder.<TextView>castView(view, R.id.subtitle, "field 'subtitle'");
    view = finder.findRequiredView(source, R.id.use_template, "field 'use_template'");
    target.use_template = finder.<TextView>castView(view, R.id.use_template, "field 'use_template'");
    view = finder.findRequiredView(source, R.id.preview, "field 'preview'");
    target.preview = finder.<TextView>castView(view, R.id.preview, "field 'preview'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.title = null;
    target.subtitle = null;
    target.use_template = null;
    target.preview = null;
  }
}
