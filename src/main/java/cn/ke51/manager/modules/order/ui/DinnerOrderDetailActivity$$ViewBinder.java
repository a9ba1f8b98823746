/*
 * Connects DinnerOrderDetailActivity to its layout through ButterKnife. bind looks up each
 * required view by resource id in the given source, casts it to the type of the matching
 * package-visible field and stores it on the activity. It then attaches a debounced click handler
 * to the edit view that calls editOrder. unbind sets the same fields back to null. The activity
 * calls bind right after setContentView in onCreate and unbind in onDestroy, so the fields are
 * only usable between those two calls.
 */
package cn.ke51.manager.modules.order.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;

public class DinnerOrderDetailActivity$$ViewBinder<T extends cn.ke51.manager.modules.order.ui.DinnerOrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup uses findRequiredView, so if the layout in source lacks one of these ids, binding
   * stops with an exception whose message carries the quoted field or method description; fields
   * assigned before that point stay set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title_shop_name, "field 'title_shop_name'");
    // castView returns the view as the declared field type, so a layout view whose class does not
    // match the field fails here at bind time rather than on first use.
    target.title_shop_name = finder.castView(view, R.id.title_shop_name, "field 'title_shop_name'");
    view = finder.findRequiredView(source, R.id.total_consume_price, "field 'total_consume_price'");
    target.total_consume_price = finder.castView(view, R.id.total_consume_price, "field 'total_consume_price'");
    view = finder.findRequiredView(source, R.id.unpay_price, "field 'unpay_price'");
    target.unpay_price = finder.castView(view, R.id.unpay_price, "field 'unpay_price'");
    view = finder.findRequiredView(source, R.id.pay_method, "field 'pay_method'");
    target.pay_method = finder.castView(view, R.id.pay_method, "field 'pay_method'");
    view = finder.findRequiredView(source, R.id.pay_status_1, "field 'pay_status_1'");
    target.pay_status_1 = finder.castView(view, R.id.pay_status_1, "field 'pay_status_1'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
    view = finder.findRequiredView(source, R.id.table_no, "field 'table_no'");
    target.table_no = finder.castView(view, R.id.table_no, "field 'table_no'");
    view = finder.findRequiredView(source, R.id.order_no, "field 'order_no'");
    target.order_no = finder.castView(view, R.id.order_no, "field 'order_no'");
    view = finder.findRequiredView(source, R.id.create_time, "field 'create_time'");
    target.create_time = finder.castView(view, R.id.create_time, "field 'create_time'");
    view = finder.findRequiredView(source, R.id.pay_status_2, "field 'pay_status_2'");
    target.pay_status_2 = finder.castView(view, R.id.pay_status_2, "field 'pay_status_2'");
    view = finder.findRequiredView(source, R.id.shop_name, "field 'shop_name'");
    target.shop_name = finder.castView(view, R.id.shop_name, "field 'shop_name'");
    view = finder.findRequiredView(source, R.id.order_status, "field 'order_status'");
    target.order_status = finder.castView(view, R.id.order_status, "field 'order_status'");
    view = finder.findRequiredView(source, R.id.remark, "field 'remark'");
    target.remark = finder.castView(view, R.id.remark, "field 'remark'");
    // Field names need not match id names: the ballRectangleView id is stored in
    // mBallRectangleView, and the following lines map the load state, coupon, content and bottom
    // bar ids the same way.
    view = finder.findRequiredView(source, R.id.ballRectangleView, "field 'mBallRectangleView'");
    target.mBallRectangleView = finder.castView(view, R.id.ballRectangleView, "field 'mBallRectangleView'");
    view = finder.findRequiredView(source, R.id.load_state_layout, "field 'mLoadStateLayout'");
    target.mLoadStateLayout = finder.castView(view, R.id.load_state_layout, "field 'mLoadStateLayout'");
    view = finder.findRequiredView(source, R.id.ll_coupon_price, "field 'mCouponPriceLinearLayout'");
    target.mCouponPriceLinearLayout = finder.castView(view, R.id.ll_coupon_price, "field 'mCouponPriceLinearLayout'");
    view = finder.findRequiredView(source, R.id.coupon_price, "field 'mCouponPriceTextView'");
    target.mCouponPriceTextView = finder.castView(view, R.id.coupon_price, "field 'mCouponPriceTextView'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.ll_bottom_operate, "field 'mBottomOperateLayout'");
    target.mBottomOperateLayout = finder.castView(view, R.id.ll_bottom_operate, "field 'mBottomOperateLayout'");
    view = finder.findRequiredView(source, R.id.pay_status_3, "field 'pay_status_3'");
    target.pay_status_3 = finder.castView(view, R.id.pay_status_3, "field 'pay_status_3'");
    // The edit view is looked up only to get its click handler, and no field keeps it.
    // DebouncingOnClickListener lets one click through and drops further clicks until it
    // re-enables itself on the main thread, so a fast double tap calls editOrder once.
    view = finder.findRequiredView(source, R.id.edit, "method 'editOrder'");
    ((View) view).setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View view) {
        target.editOrder();
      }
    });
  }

  /**
   * Clears exactly the twenty fields set in bind, in the same order; the click listener set on the
   * edit view is not touched here.
   */
  @Override public void unbind(T target) {
    target.title_shop_name = null;
    target.total_consume_price = null;
    target.unpay_price = null;
    target.pay_method = null;
    target.pay_status_1 = null;
    target.recyclerView = null;
    target.table_no = null;
    target.order_no = null;
    target.create_time = null;
    target.pay_status_2 = null;
    target.shop_name = null;
    target.order_status = null;
    target.remark = null;
    target.mBallRectangleView = null;
    target.mLoadStateLayout = null;
    target.mCouponPriceLinearLayout = null;
    target.mCouponPriceTextView = null;
    target.mContent = null;
    target.mBottomOperateLayout = null;
    target.pay_status_3 = null;
  }
}
