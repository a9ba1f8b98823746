/*
 * Finds each view field of RendenvDetailActivity in its layout by id, casts it to the field's type
 * and assigns it; unbind clears the same fields. The fields are package-private so this class, in
 * the same package, can set them directly.
 */
package cn.ke51.manager.modules.message.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class RendenvDetailActivity$$ViewBinder<T extends RendenvDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // A required lookup fails with the given description when the id is missing, rather than
    // leaving the field null.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatar'");
    target.avatar = (ImageView) finder.castView(view, R.id.avatar, "field 'avatar'");
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.content, "field 'content'");
    target.content = (TextView) finder.castView(view, R.id.content, "field 'content'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = (TextView) finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.info, "field 'info'");
    target.info = (TextView) finder.castView(view, R.id.info, "field 'info'");
  }

  /**
   * Dropping the references keeps the activity from holding views after onDestroy; any later
   * access throws a NullPointerException.
   */
  @Override public void unbind(T target) {
    target.toolbar = null;
    target.avatar = null;
    target.title = null;
    target.content = null;
    target.price = null;
    target.info = null;
  }
}
