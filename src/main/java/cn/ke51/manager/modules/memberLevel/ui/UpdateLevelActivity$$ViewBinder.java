/*
 * Connects UpdateLevelActivity's two value text views to its fields and makes the surrounding name
 * and discount rows clickable. A row click runs name() or discount() through a debouncing
 * listener. unbind clears only the two fields.
 */
package cn.ke51.manager.modules.memberLevel.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;

public class UpdateLevelActivity$$ViewBinder<T extends cn.ke51.manager.modules.memberLevel.ui.UpdateLevelActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.name, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.discount, "field 'discountTextView'");
    target.discountTextView = finder.castView(view, R.id.discount, "field 'discountTextView'");
    // The row containers are looked up only to attach click listeners; they are never stored in
    // fields, so a tap anywhere on the row opens the editor.
    view = finder.findRequiredView(source, R.id.rl_name, "method 'name'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.name();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_discount, "method 'discount'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.discount();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // The row click listeners set in bind are not removed here.
    target.nameTextView = null;
    target.discountTextView = null;
  }
}
