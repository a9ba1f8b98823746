/*
 * Connects StatisticsActivity's six views to its fields: bind looks up each one by id in the given
 * source, casts it to the field's type and assigns it. The text passed with each lookup names the
 * field, so a failure for a missing required view says which field it was. unbind nulls all six
 * fields and is reached through ButterKnife.unbind in the activity's onDestroy.
 */
package cn.ke51.manager.modules.statistics;

import android.view.View;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class StatisticsActivity$$ViewBinder<T extends cn.ke51.manager.modules.statistics.StatisticsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.line_chart, "field 'mLineChart'");
    target.mLineChart = finder.castView(view, R.id.line_chart, "field 'mLineChart'");
    view = finder.findRequiredView(source, R.id.segment_group, "field 'mSegmentedGroup'");
    target.mSegmentedGroup = finder.castView(view, R.id.segment_group, "field 'mSegmentedGroup'");
    view = finder.findRequiredView(source, R.id.total_7_days, "field 'mTotal7Days'");
    target.mTotal7Days = finder.castView(view, R.id.total_7_days, "field 'mTotal7Days'");
    view = finder.findRequiredView(source, R.id.total_30_days, "field 'mTotal30Days'");
    target.mTotal30Days = finder.castView(view, R.id.total_30_days, "field 'mTotal30Days'");
    view = finder.findRequiredView(source, R.id.total_90_days, "field 'mTotal90Days'");
    target.mTotal90Days = finder.castView(view, R.id.total_90_days, "field 'mTotal90Days'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mLineChart = null;
    target.mSegmentedGroup = null;
    target.mTotal7Days = null;
    target.mTotal30Days = null;
    target.mTotal90Days = null;
    target.mRecyclerView = null;
  }
}
