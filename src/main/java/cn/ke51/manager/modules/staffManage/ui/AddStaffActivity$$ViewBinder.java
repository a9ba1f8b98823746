/*
 * Connects AddStaffActivity's annotated fields to the views in its layout and routes save-button
 * clicks to saveClick. bind looks up each id in the source, casts the view to the field's type and
 * assigns it. unbind clears those fields so the activity no longer holds the views.
 */
package cn.ke51.manager.modules.staffManage.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;

public class AddStaffActivity$$ViewBinder<T extends cn.ke51.manager.modules.staffManage.ui.AddStaffActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the given description if the id is missing from the layout, and
    // castView fails if the view is not of the field's type.
    view = finder.findRequiredView(source, R.id.eet_name, "field 'mNameEditText'");
    target.mNameEditText = finder.castView(view, R.id.eet_name, "field 'mNameEditText'");
    view = finder.findRequiredView(source, R.id.eet_tel, "field 'mTelEditText'");
    target.mTelEditText = finder.castView(view, R.id.eet_tel, "field 'mTelEditText'");
    view = finder.findRequiredView(source, R.id.eet_pwd, "field 'mPwdEditText'");
    target.mPwdEditText = finder.castView(view, R.id.eet_pwd, "field 'mPwdEditText'");
    view = finder.findRequiredView(source, R.id.eet_no, "field 'mNoEditText'");
    target.mNoEditText = finder.castView(view, R.id.eet_no, "field 'mNoEditText'");
    view = finder.findRequiredView(source, R.id.eet_identity, "field 'mIdentityEditText'");
    target.mIdentityEditText = finder.castView(view, R.id.eet_identity, "field 'mIdentityEditText'");
    view = finder.findRequiredView(source, R.id.eet_shop, "field 'eetShopEditText'");
    target.eetShopEditText = finder.castView(view, R.id.eet_shop, "field 'eetShopEditText'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'mSaveButton' and method 'saveClick'");
    target.mSaveButton = finder.castView(view, R.id.btn_save, "field 'mSaveButton'");
    // The debouncing listener ignores further clicks until it resets, so a quick double tap calls
    // saveClick once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.saveClick();
        }
      });
  }

  @Override public void unbind(T target) {
    // Only the fields are cleared; the click listener stays attached to the button view.
    target.mNameEditText = null;
    target.mTelEditText = null;
    target.mPwdEditText = null;
    target.mNoEditText = null;
    target.mIdentityEditText = null;
    target.eetShopEditText = null;
    target.mSaveButton = null;
  }
}
