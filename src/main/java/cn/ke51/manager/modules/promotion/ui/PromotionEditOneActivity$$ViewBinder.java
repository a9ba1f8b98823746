/*
 * Binds the promotion edit screen's views to the activity's fields and sends taps on the next
 * button to its next method. bind looks up each view by id, then casts it to the field's type. The
 * lookup is required, so a layout without one of these ids fails, and the quoted field text names
 * the missing binding. unbind clears the same fields.
 */
package cn.ke51.manager.modules.promotion.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;

public class PromotionEditOneActivity$$ViewBinder<T extends PromotionEditOneActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.eet_title, "field 'mTitleEditText'");
    target.mTitleEditText = finder.castView(view, R.id.eet_title, "field 'mTitleEditText'");
    view = finder.findRequiredView(source, R.id.eet_sub_title, "field 'mSubTitleEditText'");
    target.mSubTitleEditText = finder.castView(view, R.id.eet_sub_title, "field 'mSubTitleEditText'");
    view = finder.findRequiredView(source, R.id.eet_deadline, "field 'mDeadLineEditText'");
    target.mDeadLineEditText = finder.castView(view, R.id.eet_deadline, "field 'mDeadLineEditText'");
    view = finder.findRequiredView(source, R.id.btn_next, "field 'mNextButton' and method 'next'");
    target.mNextButton = finder.castView(view, R.id.btn_next, "field 'mNextButton'");
    // The debouncing wrapper collapses rapid repeat taps, so a double tap does not start
    // validation twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clickedView) {
        target.next();
      }
    });
  }

  /**
   * Nulls every bound field so the activity keeps no view references; the activity calls this from
   * onDestroy.
   */
  @Override public void unbind(T target) {
    target.mTitleEditText = null;
    target.mSubTitleEditText = null;
    target.mDeadLineEditText = null;
    target.mNextButton = null;
  }
}
