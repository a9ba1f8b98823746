/*
 * Copies views from a layout into OrderListFragment's package-visible fields, and clears them
 * again later. bind looks up each id with findRequiredView and then casts the view to the field's
 * declared type. unbind nulls the same eleven fields. ButterKnife.bind and ButterKnife.unbind in
 * the fragment drive these two calls, so a field is non-null only between them.
 */
package cn.ke51.manager.modules.main.ui;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.EmptyViewRecyclerView;
import cn.ke51.manager.widget.RiseNumberTextView;

import in.srain.cube.views.ptr.PtrFrameLayout;

// Generated code from Butter Knife. Do not modify!
public class OrderListFragment$$ViewBinder<T extends cn.ke51.manager.modules.main.ui.OrderListFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so a layout that lacks any of these ids fails the bind
   * instead of leaving a field null. The quoted text names the field in that failure.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = finder.castView(view, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    view = finder.findRequiredView(source, R.id.order_list, "field 'mOrderList'");
    target.mOrderList = finder.castView(view, R.id.order_list, "field 'mOrderList'");
    view = finder.findRequiredView(source, R.id.tv_day_total, "field 'mDayTotalTextView'");
    target.mDayTotalTextView = finder.castView(view, R.id.tv_day_total, "field 'mDayTotalTextView'");
    view = finder.findRequiredView(source, R.id.tv_month_total, "field 'mMonthTotalTextView'");
    target.mMonthTotalTextView = finder.castView(view, R.id.tv_month_total, "field 'mMonthTotalTextView'");
    view = finder.findRequiredView(source, R.id.ll_day, "field 'mDayLinearLayout'");
    target.mDayLinearLayout = finder.castView(view, R.id.ll_day, "field 'mDayLinearLayout'");
    view = finder.findRequiredView(source, R.id.ll_month, "field 'mMonthLinearLayout'");
    target.mMonthLinearLayout = finder.castView(view, R.id.ll_month, "field 'mMonthLinearLayout'");
    view = finder.findRequiredView(source, R.id.month_tip, "field 'mMonthTip'");
    target.mMonthTip = finder.castView(view, R.id.month_tip, "field 'mMonthTip'");
    view = finder.findRequiredView(source, R.id.date_tip, "field 'mDateTip'");
    target.mDateTip = finder.castView(view, R.id.date_tip, "field 'mDateTip'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    // The empty view is declared as a plain View, so it is assigned directly without castView.
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mEmptyText'");
    target.mEmptyText = finder.castView(view, R.id.tv_empty, "field 'mEmptyText'");
    view = finder.findRequiredView(source, R.id.tab_select_type, "field 'tabSelectType'");
    target.tabSelectType = finder.castView(view, R.id.tab_select_type, "field 'tabSelectType'");
  }

  /**
   * Nulling every field lets later code detect views that are no longer bound. The fragment's
   * delayed refresh runnables check mPtrFrameLayout against null before using it.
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
