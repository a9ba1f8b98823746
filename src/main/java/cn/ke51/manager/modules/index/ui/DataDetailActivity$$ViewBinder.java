/*
 * Wires DataDetailActivity's views for ButterKnife. bind looks up each view by id in the source,
 * casts it into the matching activity field, and attaches click handling to the date and mode
 * views; unbind clears those same fields. ButterKnife.bind(this) in onCreate runs bind, so every
 * field is set before initData and requestData touch them. Each lookup is required, so a layout
 * missing any of these ids makes bind fail with an error naming the field from its description
 * string.
 */
package cn.ke51.manager.modules.index.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.SimpleLineChart;

public class DataDetailActivity$$ViewBinder<T extends DataDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The single View local is reused, so the listener must be attached before the next lookup
    // reassigns it, or it would land on the wrong view.
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate' and method 'onViewClicked'");
    target.tvDate = finder.castView(view, R.id.tv_date, "field 'tvDate'");
    // DebouncingOnClickListener drops rapid repeat clicks, so one tap opens a single picker or
    // menu; both views route into onViewClicked, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_type, "field 'tvType' and method 'onViewClicked'");
    target.tvType = finder.castView(view, R.id.tv_type, "field 'tvType'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These twelve title/data views are the cells that setUIData fills from statistics entries 0
    // to 5, in the order 11, 12, 21, 22, 31, 32.
    target.tvData11 = finder.castView(finder.findRequiredView(source, R.id.tv_data_11, "field 'tvData11'"), R.id.tv_data_11, "field 'tvData11'");
    target.tvTitle11 = finder.castView(finder.findRequiredView(source, R.id.tv_title_11, "field 'tvTitle11'"), R.id.tv_title_11, "field 'tvTitle11'");
    target.tvData12 = finder.castView(finder.findRequiredView(source, R.id.tv_data_12, "field 'tvData12'"), R.id.tv_data_12, "field 'tvData12'");
    target.tvTitle12 = finder.castView(finder.findRequiredView(source, R.id.tv_title_12, "field 'tvTitle12'"), R.id.tv_title_12, "field 'tvTitle12'");
    target.tvData21 = finder.castView(finder.findRequiredView(source, R.id.tv_data_21, "field 'tvData21'"), R.id.tv_data_21, "field 'tvData21'");
    target.tvTitle21 = finder.castView(finder.findRequiredView(source, R.id.tv_title_21, "field 'tvTitle21'"), R.id.tv_title_21, "field 'tvTitle21'");
    target.tvData22 = finder.castView(finder.findRequiredView(source, R.id.tv_data_22, "field 'tvData22'"), R.id.tv_data_22, "field 'tvData22'");
    target.tvTitle22 = finder.castView(finder.findRequiredView(source, R.id.tv_title_22, "field 'tvTitle22'"), R.id.tv_title_22, "field 'tvTitle22'");
    target.tvData31 = finder.castView(finder.findRequiredView(source, R.id.tv_data_31, "field 'tvData31'"), R.id.tv_data_31, "field 'tvData31'");
    target.tvTitle31 = finder.castView(finder.findRequiredView(source, R.id.tv_title_31, "field 'tvTitle31'"), R.id.tv_title_31, "field 'tvTitle31'");
    target.tvData32 = finder.castView(finder.findRequiredView(source, R.id.tv_data_32, "field 'tvData32'"), R.id.tv_data_32, "field 'tvData32'");
    target.tvTitle32 = finder.castView(finder.findRequiredView(source, R.id.tv_title_32, "field 'tvTitle32'"), R.id.tv_title_32, "field 'tvTitle32'");
    target.tvSumPrice = finder.castView(finder.findRequiredView(source, R.id.tv_sum_price, "field 'tvSumPrice'"), R.id.tv_sum_price, "field 'tvSumPrice'");
    target.tvSumOrder = finder.castView(finder.findRequiredView(source, R.id.tv_sum_order, "field 'tvSumOrder'"), R.id.tv_sum_order, "field 'tvSumOrder'");
    target.tvOriginal = finder.castView(finder.findRequiredView(source, R.id.tv_original, "field 'tvOriginal'"), R.id.tv_original, "field 'tvOriginal'");
    // The chart field receives the custom SimpleLineChart, which the activity later feeds chart
    // points and a selection listener.
    target.simpleLineChart = finder.castView(finder.findRequiredView(source, R.id.simpleLineChart, "field 'simpleLineChart'"), R.id.simpleLineChart, "field 'simpleLineChart'");
  }

  /**
   * Nulls each of the eighteen fields that bind set, so the activity stops holding view references
   * after unbinding.
   */
  @Override public void unbind(T target) {
    target.tvDate = null;
    target.tvType = null;
    target.tvData11 = null;
    target.tvTitle11 = null;
    target.tvData12 = null;
    target.tvTitle12 = null;
    target.tvData21 = null;
    target.tvTitle21 = null;
    target.tvData22 = null;
    target.tvTitle22 = null;
    target.tvData31 = null;
    target.tvTitle31 = null;
    target.tvData32 = null;
    target.tvTitle32 = null;
    target.tvSumPrice = null;
    target.tvSumOrder = null;
    target.tvOriginal = null;
    target.simpleLineChart = null;
  }
}
