/*
 * Copies the views of the cashier layout into the matching fields of a CashierActivity and routes
 * clicks on three of its rows to the activity's onViewClicked. bind must run before the activity
 * reads any of these fields. unbind sets every bound field back to null. The click listeners stay
 * attached to their views after unbind.
 */
package cn.ke51.manager.modules.index.ui;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.EmptyViewRecyclerView;
import cn.ke51.manager.widget.RiseNumberTextView;

import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Each lookup goes through findRequiredView, which throws instead of returning null when the id is
 * missing from the layout, and castView fails if the view has a different type. So a layout change
 * that drops or retypes one of these ids breaks at bind time, not later.
 */
public class CashierActivity$$ViewBinder<T extends CashierActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = (PtrFrameLayout) finder.castView(view, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    view = finder.findRequiredView(source, R.id.order_list, "field 'mOrderList'");
    target.mOrderList = (EmptyViewRecyclerView) finder.castView(view, R.id.order_list, "field 'mOrderList'");
    view = finder.findRequiredView(source, R.id.tv_day_total, "field 'mDayTotalTextView'");
    target.mDayTotalTextView = (RiseNumberTextView) finder.castView(view, R.id.tv_day_total, "field 'mDayTotalTextView'");
    view = finder.findRequiredView(source, R.id.tv_month_total, "field 'mMonthTotalTextView'");
    target.mMonthTotalTextView = (RiseNumberTextView) finder.castView(view, R.id.tv_month_total, "field 'mMonthTotalTextView'");
    view = finder.findRequiredView(source, R.id.ll_day, "field 'mDayLinearLayout'");
    target.mDayLinearLayout = (LinearLayout) finder.castView(view, R.id.ll_day, "field 'mDayLinearLayout'");
    view = finder.findRequiredView(source, R.id.ll_month, "field 'mMonthLinearLayout'");
    target.mMonthLinearLayout = (LinearLayout) finder.castView(view, R.id.ll_month, "field 'mMonthLinearLayout'");
    view = finder.findRequiredView(source, R.id.month_tip, "field 'mMonthTip'");
    target.mMonthTip = (TextView) finder.castView(view, R.id.month_tip, "field 'mMonthTip'");
    view = finder.findRequiredView(source, R.id.date_tip, "field 'mDateTip'");
    target.mDateTip = (TextView) finder.castView(view, R.id.date_tip, "field 'mDateTip'");
    // The empty view is stored as a plain View without a cast, so any view type can carry this id.
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mEmptyText'");
    target.mEmptyText = (TextView) finder.castView(view, R.id.tv_empty, "field 'mEmptyText'");
    view = finder.findRequiredView(source, R.id.tab_select_type, "field 'tabSelectType'");
    target.tabSelectType = (TabLayout) finder.castView(view, R.id.tab_select_type, "field 'tabSelectType'");
    // All three rows call the same activity method, which tells them apart by view id. The
    // debouncing listener drops a click that arrives right after another one, so a double tap
    // opens a single screen.
    view = finder.findRequiredView(source, R.id.rl_scaned_qr_cash, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_qr_cash, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_scaned, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only fields are cleared here. The listeners keep their reference to target until the views
   * themselves are released.
   */
  @Override public void unbind(T target) {
    target.mPtrFrameLayout = null;
    target.mOrderList = null;
    target.mDayTotalTextView = null;
    target.mMonthTotalTextView = null;
    target.mDayLinearLayout = null;
    target.mMonthLinearLayout = null;
    target.mMonthTip = null;
    target.mDateTip = null;
    target.mEmptyView = null;
    target.mEmptyText = null;
    target.tabSelectType = null;
  }
}
