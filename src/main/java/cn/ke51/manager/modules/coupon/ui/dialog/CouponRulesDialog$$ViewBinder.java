/*
 * Binds the rule dialog's widgets to its fields by id and routes their clicks to its onClick. bind
 * looks up each view as required, casts it into the matching field, and gives the back, confirm
 * and cancel views debounced listeners that call target.onClick. unbind nulls the same seven
 * fields and leaves the click listeners on the views.
 */
package cn.ke51.manager.modules.coupon.ui.dialog;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;

public class CouponRulesDialog$$ViewBinder<T extends CouponRulesDialog> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_title, "field 'mTitleTxt'");
    target.mTitleTxt = finder.castView(view, R.id.tv_title, "field 'mTitleTxt'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecycleView'");
    target.mRecycleView = finder.castView(view, R.id.recyclerView, "field 'mRecycleView'");
    view = finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
    target.mProgressBar = finder.castView(view, R.id.progress, "field 'mProgressBar'");
    // The back image is both stored and clickable, so its description names the field and the
    // method; the description is used in the error raised when the view is missing.
    view = finder.findRequiredView(source, R.id.iv_back, "field 'mBackImage' and method 'onClick'");
    target.mBackImage = finder.castView(view, R.id.iv_back, "field 'mBackImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edit_layout, "field 'mEditLayout'");
    target.mEditLayout = finder.castView(view, R.id.edit_layout, "field 'mEditLayout'");
    view = finder.findRequiredView(source, R.id.edit_text, "field 'mEditText'");
    target.mEditText = finder.castView(view, R.id.edit_text, "field 'mEditText'");
    view = finder.findRequiredView(source, R.id.btn_confirm, "field 'mConfirmBtn' and method 'onClick'");
    target.mConfirmBtn = finder.castView(view, R.id.btn_confirm, "field 'mConfirmBtn'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The cancel button has no field; only its click is wired.
    view = finder.findRequiredView(source, R.id.btn_cancel, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * The cancel button does not appear here because it was never stored in a field.
   */
  @Override public void unbind(T target) {
    target.mTitleTxt = null;
    target.mRecycleView = null;
    target.mProgressBar = null;
    target.mBackImage = null;
    target.mEditLayout = null;
    target.mEditText = null;
    target.mConfirmBtn = null;
  }
}
