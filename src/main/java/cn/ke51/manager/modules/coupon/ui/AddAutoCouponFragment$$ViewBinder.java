/*
 * Binds the views of AddAutoCouponFragment's layout into the fragment's fields and attaches its
 * click handlers. ButterKnife.bind(this, view) in the fragment's onViewCreated runs this binder.
 * It finds each view by id, casts it to the field's type and assigns it. The rl_time_interval,
 * btn_save and rl_validate_time_type views also get click listeners that call back into the
 * fragment. unbind releases the field references again.
 */
package cn.ke51.manager.modules.coupon.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;

public class AddAutoCouponFragment$$ViewBinder<T extends cn.ke51.manager.modules.coupon.ui.AddAutoCouponFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when the id is missing from the inflated layout. A layout change that
   * drops any of these ids therefore fails at bind time rather than leaving a null field. The
   * quoted text only names the field or method in that error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.eet_grant_limit, "field 'mGrantLimitEditText'");
    target.mGrantLimitEditText = finder.castView(view, R.id.eet_grant_limit, "field 'mGrantLimitEditText'");
    view = finder.findRequiredView(source, R.id.eet_name, "field 'mNameEditText'");
    target.mNameEditText = finder.castView(view, R.id.eet_name, "field 'mNameEditText'");
    view = finder.findRequiredView(source, R.id.eet_price, "field 'mPriceEditText'");
    target.mPriceEditText = finder.castView(view, R.id.eet_price, "field 'mPriceEditText'");
    view = finder.findRequiredView(source, R.id.eet_total, "field 'mTotalEditText'");
    target.mTotalEditText = finder.castView(view, R.id.eet_total, "field 'mTotalEditText'");
    view = finder.findRequiredView(source, R.id.eet_validate_time, "field 'mValidateTimeEditText'");
    target.mValidateTimeEditText = finder.castView(view, R.id.eet_validate_time, "field 'mValidateTimeEditText'");
    view = finder.findRequiredView(source, R.id.eet_order_price, "field 'mOrderPriceEditText'");
    target.mOrderPriceEditText = finder.castView(view, R.id.eet_order_price, "field 'mOrderPriceEditText'");
    view = finder.findRequiredView(source, R.id.eet_use_limit, "field 'mUseLimitEditText'");
    target.mUseLimitEditText = finder.castView(view, R.id.eet_use_limit, "field 'mUseLimitEditText'");
    view = finder.findRequiredView(source, R.id.tv_total_price, "field 'mTotalPriceText'");
    target.mTotalPriceText = finder.castView(view, R.id.tv_total_price, "field 'mTotalPriceText'");
    view = finder.findRequiredView(source, R.id.validate_time_type, "field 'validate_time_type'");
    target.validate_time_type = finder.castView(view, R.id.validate_time_type, "field 'validate_time_type'");
    // The time-interval row is both stored in a field and made clickable. That is why its
    // description names the field and timeIntervalClick together.
    view = finder.findRequiredView(source, R.id.rl_time_interval, "field 'mRlTimeInterval' and method 'timeIntervalClick'");
    target.mRlTimeInterval = finder.castView(view, R.id.rl_time_interval, "field 'mRlTimeInterval'");
    // DebouncingOnClickListener ignores a click that arrives while a previous click from any
    // debounced listener is still being handled. This keeps a double tap from opening two pickers
    // or starting two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.timeIntervalClick();
      }
    });
    view = finder.findRequiredView(source, R.id.time_interval, "field 'time_interval'");
    target.time_interval = finder.castView(view, R.id.time_interval, "field 'time_interval'");
    // v_separator is a plain View, so it is assigned without castView.
    view = finder.findRequiredView(source, R.id.v_separator, "field 'v_separator'");
    target.v_separator = view;
    // The save button and the validity-type row have no fields on the fragment. They are looked up
    // only to attach their listeners, and unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.btn_save, "method 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.save();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_validate_time_type, "method 'timeTypeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.timeTypeClick();
      }
    });
  }

  /**
   * Only the field references are nulled here. The click listeners set in bind stay on their
   * views.
   */
  @Override public void unbind(T target) {
    target.mGrantLimitEditText = null;
    target.mNameEditText = null;
    target.mPriceEditText = null;
    target.mTotalEditText = null;
    target.mValidateTimeEditText = null;
    target.mOrderPriceEditText = null;
    target.mUseLimitEditText = null;
    target.mTotalPriceText = null;
    target.validate_time_type = null;
    target.mRlTimeInterval = null;
    target.time_interval = null;
    target.v_separator = null;
  }
}
