/*
 * Binds the three views of DinnerGuideActivity by id and clears them again on unbind. Each view is
 * looked up as required, so a missing id fails at bind time with the quoted field name, and is
 * then cast to the field's type. The start button also gets a debouncing click listener that calls
 * startDinner.
 */
package cn.ke51.manager.modules.table.ui;

import android.view.View;

public class DinnerGuideActivity$$ViewBinder<T extends cn.ke51.manager.modules.table.ui.DinnerGuideActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, cn.ke51.manager.R.id.viewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, cn.ke51.manager.R.id.viewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, cn.ke51.manager.R.id.indicator, "field 'mIndicator'");
    target.mIndicator = finder.castView(view, cn.ke51.manager.R.id.indicator, "field 'mIndicator'");
    view = finder.findRequiredView(source, cn.ke51.manager.R.id.btn_start, "field 'mStartButton' and method 'startDinner'");
    target.mStartButton = finder.castView(view, cn.ke51.manager.R.id.btn_start, "field 'mStartButton'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.startDinner();
        }
      });
  }

  /**
   * Nulls the view references after ButterKnife.unbind in onDestroy; the click listener stays set
   * on the button.
   */
  @Override public void unbind(T target) {
    target.mViewPager = null;
    target.mIndicator = null;
    target.mStartButton = null;
  }
}
