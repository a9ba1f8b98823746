/*
 * Finds the icon, title and subtitle views in an item view by id and casts them into the holder's
 * fields, failing if any is absent. unbind nulls the three fields again.
 */
package cn.ke51.manager.modules.main.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class FunctionAdapter$ViewHolder$$ViewBinder<T extends FunctionAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws, naming the quoted field, if the item layout lacks this id.
    view = finder.findRequiredView(source, R.id.function_icon, "field 'function_icon'");
    target.function_icon = finder.castView(view, R.id.function_icon, "field 'function_icon'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.subTitle, "field 'subTitle'");
    target.subTitle = finder.castView(view, R.id.subTitle, "field 'subTitle'");
  }

  @Override
  public void unbind(T target) {
    target.function_icon = null;
    target.title = null;
    target.subTitle = null;
  }
}
