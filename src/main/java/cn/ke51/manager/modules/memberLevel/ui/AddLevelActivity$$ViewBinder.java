/*
 * Connects AddLevelActivity's name field, discount field and save button to their views by id, and
 * sends save-button clicks to save().
 */
package cn.ke51.manager.modules.memberLevel.ui;

import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.enhancedEditText.EnhancedEditText;

public class AddLevelActivity$$ViewBinder<T extends AddLevelActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.eet_name, "field 'mNameEditText'");
    target.mNameEditText = finder.<EnhancedEditText>castView(view, R.id.eet_name, "field 'mNameEditText'");
    view = finder.findRequiredView(source, R.id.eet_discount, "field 'mDiscountEditText'");
    target.mDiscountEditText = finder.<EnhancedEditText>castView(view, R.id.eet_discount, "field 'mDiscountEditText'");
    // One lookup serves both the field and the click handler, so the description names both.
    view = finder.findRequiredView(source, R.id.btn_save, "field 'mSaveButton' and method 'save'");
    target.mSaveButton = finder.<Button>castView(view, R.id.btn_save, "field 'mSaveButton'");
    // DebouncingOnClickListener ignores a click that arrives before the previous one has settled.
    // This keeps a rapid double tap from calling save() twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.save();
        }
      });
  }

  @Override
  public void unbind(T target) {
    // Only the fields are cleared; the click listener set in bind stays on the button.
    target.mNameEditText = null;
    target.mDiscountEditText = null;
    target.mSaveButton = null;
  }
}
