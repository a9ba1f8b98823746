/*
 * Binds three views of SetTagActivity by id to its fields; findRequiredView fails with the field
 * name when an id is missing, and castView converts each view to the field's type.
 */
package cn.ke51.manager.modules.customer.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class SetTagActivity$$ViewBinder<T extends SetTagActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.add_tag_edit, "field 'mAddTagEdit'");
    target.mAddTagEdit = finder.castView(view, R.id.add_tag_edit, "field 'mAddTagEdit'");
    view = finder.findRequiredView(source, R.id.add_tag_layout, "field 'mAddTagLayout'");
    target.mAddTagLayout = finder.castView(view, R.id.add_tag_layout, "field 'mAddTagLayout'");
    view = finder.findRequiredView(source, R.id.tag_layout, "field 'mTagLayout'");
    target.mTagLayout = finder.castView(view, R.id.tag_layout, "field 'mTagLayout'");
  }

  /**
   * Clears the same fields so the activity no longer holds the views; SetTagActivity triggers this
   * through ButterKnife.unbind in onDestroy.
   */
  @Override public void unbind(T target) {
    target.mAddTagEdit = null;
    target.mAddTagLayout = null;
    target.mTagLayout = null;
  }
}
