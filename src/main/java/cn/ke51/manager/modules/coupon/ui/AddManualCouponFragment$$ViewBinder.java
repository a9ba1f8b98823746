/*
 * Attaches AddManualCouponFragment's view fields and click handlers to the views found by id in
 * the given source, and detaches them again. bind looks up each required view, casts it to its
 * field's type and assigns it. Three views also get debounced click listeners that call save,
 * timeTypeClick and timeIntervalClick on the target. unbind nulls the same ten fields and leaves
 * the listeners on their views.
 */
package cn.ke51.manager.modules.coupon.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;

public class AddManualCouponFragment$$ViewBinder<T extends cn.ke51.manager.modules.coupon.ui.AddManualCouponFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Reused for each view that needs a click listener, so the same reference can be cast and then
    // given a listener.
    View view;
    target.nameEditText = finder.castView((View) finder.findRequiredView(source, R.id.eet_name, "field 'nameEditText'"), R.id.eet_name, "field 'nameEditText'");
    target.priceEditText = finder.castView((View) finder.findRequiredView(source, R.id.eet_price, "field 'priceEditText'"), R.id.eet_price, "field 'priceEditText'");
    target.validateTimeEditText = finder.castView((View) finder.findRequiredView(source, R.id.eet_validate_time, "field 'validateTimeEditText'"), R.id.eet_validate_time, "field 'validateTimeEditText'");
    target.useLimitEditText = finder.castView((View) finder.findRequiredView(source, R.id.eet_use_limit, "field 'useLimitEditText'"), R.id.eet_use_limit, "field 'useLimitEditText'");
    target.mStockNumEditText = finder.castView((View) finder.findRequiredView(source, R.id.eet_stock_num, "field 'mStockNumEditText'"), R.id.eet_stock_num, "field 'mStockNumEditText'");
    target.validate_time_type = finder.castView((View) finder.findRequiredView(source, R.id.validate_time_type, "field 'validate_time_type'"), R.id.validate_time_type, "field 'validate_time_type'");
    // rl_time_interval is both stored in a field and given a listener, so one lookup serves both.
    view = finder.findRequiredView(source, R.id.rl_time_interval, "field 'mRlTimeInterval' and method 'timeIntervalClick'");
    target.mRlTimeInterval = finder.castView(view, R.id.rl_time_interval, "field 'mRlTimeInterval'");
    // ButterKnife's debouncing listener drops a second click that lands before the first is
    // handled, so a double tap opens the date picker once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.timeIntervalClick();
      }
    });
    target.time_interval = finder.castView((View) finder.findRequiredView(source, R.id.time_interval, "field 'time_interval'"), R.id.time_interval, "field 'time_interval'");
    // Kept as a plain View, so no cast is needed.
    target.v_separator = finder.findRequiredView(source, R.id.v_separator, "field 'v_separator'");
    target.tabSelectType = finder.castView((View) finder.findRequiredView(source, R.id.tab_select_type, "field 'tabSelectType'"), R.id.tab_select_type, "field 'tabSelectType'");
    // btn_save is looked up only to attach its listener; no field keeps it.
    view = finder.findRequiredView(source, R.id.btn_save, "method 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.save();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_validate_time_type, "method 'timeTypeClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.timeTypeClick();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only field references are cleared; the listeners stay attached to the views.
    target.nameEditText = null;
    target.priceEditText = null;
    target.validateTimeEditText = null;
    target.useLimitEditText = null;
    target.mStockNumEditText = null;
    target.validate_time_type = null;
    target.mRlTimeInterval = null;
    target.time_interval = null;
    target.v_separator = null;
    target.tabSelectType = null;
  }
}
