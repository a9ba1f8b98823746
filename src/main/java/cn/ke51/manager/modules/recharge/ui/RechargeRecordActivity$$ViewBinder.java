/*
 * Binds RechargeRecordActivity's list and its two total views by id in bind and nulls them in
 * unbind. Field names differ from the ids (recyclerView to mRecyclerView, tv_day_total to
 * mDayTotalText, tv_month_total to mMonthTotalText), so renaming either side means updating that
 * pair here.
 */
package cn.ke51.manager.modules.recharge.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class RechargeRecordActivity$$ViewBinder<T extends RechargeRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.tv_day_total, "field 'mDayTotalText'");
    target.mDayTotalText = finder.castView(view, R.id.tv_day_total, "field 'mDayTotalText'");
    view = finder.findRequiredView(source, R.id.tv_month_total, "field 'mMonthTotalText'");
    target.mMonthTotalText = finder.castView(view, R.id.tv_month_total, "field 'mMonthTotalText'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mDayTotalText = null;
    target.mMonthTotalText = null;
  }
}
