/*
 * Connects a SortView's view fields to the views in its inflated layout, and releases them again.
 * bind looks up each of the nine ids in source, casts each view to the field's widget type and
 * stores it on the target; unbind sets the same fields back to null. SortView calls bind through
 * ButterKnife right after inflating its layout, so these fields are filled before its click
 * listeners are attached.
 */
package cn.ke51.manager.widget;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class SortView$$ViewBinder<T extends SortView> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {

    View view;
    // findRequiredView fails the bind when an id is missing from source, and castView fails when
    // the view has the wrong type; the string names the field in that error.
    view = (View) finder.findRequiredView(source, R.id.ll_consume_time, "field 'll_consume_time'");
    target.ll_consume_time = (LinearLayout) finder.castView(view, R.id.ll_consume_time, "field 'll_consume_time'");
    view = (View) finder.findRequiredView(source, R.id.iv_consume_time_arrow, "field 'iv_consume_time_arrow'");
    target.iv_consume_time_arrow = (ImageView) finder.castView(view, R.id.iv_consume_time_arrow, "field 'iv_consume_time_arrow'");
    view = (View) finder.findRequiredView(source, R.id.ll_shop_times, "field 'll_shop_times'");
    target.ll_shop_times = (LinearLayout) finder.castView(view, R.id.ll_shop_times, "field 'll_shop_times'");
    view = (View) finder.findRequiredView(source, R.id.iv_shop_times_arrow, "field 'iv_shop_times_arrow'");
    target.iv_shop_times_arrow = (ImageView) finder.castView(view, R.id.iv_shop_times_arrow, "field 'iv_shop_times_arrow'");
    view = (View) finder.findRequiredView(source, R.id.ll_amount, "field 'll_amount'");
    target.ll_amount = (LinearLayout) finder.castView(view, R.id.ll_amount, "field 'll_amount'");
    view = (View) finder.findRequiredView(source, R.id.iv_amount_arrow, "field 'iv_amount_arrow'");
    target.iv_amount_arrow = (ImageView) finder.castView(view, R.id.iv_amount_arrow, "field 'iv_amount_arrow'");
    view = (View) finder.findRequiredView(source, R.id.tv_consume_time, "field 'tv_consume_time'");
    target.tv_consume_time = (TextView) finder.castView(view, R.id.tv_consume_time, "field 'tv_consume_time'");
    view = (View) finder.findRequiredView(source, R.id.tv_shop_times, "field 'tv_shop_times'");
    target.tv_shop_times = (TextView) finder.castView(view, R.id.tv_shop_times, "field 'tv_shop_times'");
    view = (View) finder.findRequiredView(source, R.id.tv_amount, "field 'tv_amount'");
    target.tv_amount = (TextView) finder.castView(view, R.id.tv_amount, "field 'tv_amount'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the view references the target holds.
    target.ll_consume_time = null;
    target.iv_consume_time_arrow = null;
    target.ll_shop_times = null;
    target.iv_shop_times_arrow = null;
    target.ll_amount = null;
    target.iv_amount_arrow = null;
    target.tv_consume_time = null;
    target.tv_shop_times = null;
    target.tv_amount = null;
  }
}
