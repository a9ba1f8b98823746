/*
 * Binds AddMemberCardActivity's two price fields and its save button by id, and makes a click on
 * that button call save(). Each lookup is required, so a layout missing one of these ids fails at
 * bind time.
 */
package cn.ke51.manager.modules.recharge.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;

public class AddMemberCardActivity$$ViewBinder<T extends AddMemberCardActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_price, "field 'mPriceEditText'");
    target.mPriceEditText = finder.castView(view, R.id.et_price, "field 'mPriceEditText'");
    view = finder.findRequiredView(source, R.id.et_origin_price, "field 'mOriginalPriceEditText'");
    target.mOriginalPriceEditText = finder.castView(view, R.id.et_origin_price, "field 'mOriginalPriceEditText'");
    // The same view is stored as the field and also gets the click listener.
    view = finder.findRequiredView(source, R.id.btn_save, "field 'mSaveBtn' and method 'save'");
    target.mSaveBtn = finder.castView(view, R.id.btn_save, "field 'mSaveBtn'");
    // DebouncingOnClickListener ignores clicks that arrive too soon after the previous one, which
    // limits duplicate saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.save();
      }
    });
  }

  /**
   * Reached through ButterKnife.unbind in the activity's onDestroy.
   */
  @Override public void unbind(T target) {
    target.mPriceEditText = null;
    target.mOriginalPriceEditText = null;
    target.mSaveBtn = null;
  }
}
