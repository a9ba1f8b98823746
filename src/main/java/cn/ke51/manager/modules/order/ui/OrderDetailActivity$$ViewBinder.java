/*
 * Copies views from the order detail layout into the package-visible fields of an
 * OrderDetailActivity, wires two of them to its click methods, and clears those fields again on
 * unbind. The activity calls ButterKnife.bind(this) right after setContentView, which reaches bind
 * here, and ButterKnife.unbind(this) in onDestroy, which reaches unbind. Each view is looked up by
 * resource id in the source, cast to the field's declared type and stored on the target, so the
 * layout must contain every id listed. Field names must match the activity's fields exactly, since
 * they are assigned directly.
 */
package cn.ke51.manager.modules.order.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;

/**
 * The bound on T lets bind and unbind reach the activity's fields and methods directly, which
 * works because this class sits in the same package as the activity.
 */
public class OrderDetailActivity$$ViewBinder<T extends cn.ke51.manager.modules.order.ui.OrderDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Lookups run in the order written; a missing id makes findRequiredView throw at that point, so
   * later fields stay unassigned. The quoted description only names the field, and the method when
   * there is one, in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup; each listener below is attached to whatever view it
    // holds at that moment.
    View view;
    view = finder.findRequiredView(source, R.id.productRecyclerView, "field 'mProductRecyclerView'");
    target.mProductRecyclerView = finder.castView(view, R.id.productRecyclerView, "field 'mProductRecyclerView'");
    view = finder.findRequiredView(source, R.id.ll_delivery_price, "field 'mDeliveryPriceLinearLayout'");
    target.mDeliveryPriceLinearLayout = finder.castView(view, R.id.ll_delivery_price, "field 'mDeliveryPriceLinearLayout'");
    view = finder.findRequiredView(source, R.id.delivery_price, "field 'mDeliveryPriceTextView'");
    target.mDeliveryPriceTextView = finder.castView(view, R.id.delivery_price, "field 'mDeliveryPriceTextView'");
    view = finder.findRequiredView(source, R.id.ll_score_discount_price, "field 'mScoreDiscountPriceLinearLayout'");
    target.mScoreDiscountPriceLinearLayout = finder.castView(view, R.id.ll_score_discount_price, "field 'mScoreDiscountPriceLinearLayout'");
    view = finder.findRequiredView(source, R.id.score_discount_price, "field 'mScoreDiscountPriceTextView'");
    target.mScoreDiscountPriceTextView = finder.castView(view, R.id.score_discount_price, "field 'mScoreDiscountPriceTextView'");
    view = finder.findRequiredView(source, R.id.ll_coupon_price, "field 'mCouponPriceLinearLayout'");
    target.mCouponPriceLinearLayout = finder.castView(view, R.id.ll_coupon_price, "field 'mCouponPriceLinearLayout'");
    view = finder.findRequiredView(source, R.id.coupon_price, "field 'mCouponPriceTextView'");
    target.mCouponPriceTextView = finder.castView(view, R.id.coupon_price, "field 'mCouponPriceTextView'");
    view = finder.findRequiredView(source, R.id.money, "field 'mMoneyTextView'");
    target.mMoneyTextView = finder.castView(view, R.id.money, "field 'mMoneyTextView'");
    view = finder.findRequiredView(source, R.id.pay_method, "field 'mPayMethodTextView'");
    target.mPayMethodTextView = finder.castView(view, R.id.pay_method, "field 'mPayMethodTextView'");
    view = finder.findRequiredView(source, R.id.pay_status, "field 'mPayStatusTextView'");
    target.mPayStatusTextView = finder.castView(view, R.id.pay_status, "field 'mPayStatusTextView'");
    view = finder.findRequiredView(source, R.id.order_status, "field 'mOrderStatusTextView'");
    target.mOrderStatusTextView = finder.castView(view, R.id.order_status, "field 'mOrderStatusTextView'");
    view = finder.findRequiredView(source, R.id.order_type, "field 'mOrderTypeTextView'");
    target.mOrderTypeTextView = finder.castView(view, R.id.order_type, "field 'mOrderTypeTextView'");
    view = finder.findRequiredView(source, R.id.ll_preorder_time, "field 'mPreOrderTimeLinearLayout'");
    target.mPreOrderTimeLinearLayout = finder.castView(view, R.id.ll_preorder_time, "field 'mPreOrderTimeLinearLayout'");
    view = finder.findRequiredView(source, R.id.preorder_time, "field 'mPreOrderTimeTextView'");
    target.mPreOrderTimeTextView = finder.castView(view, R.id.preorder_time, "field 'mPreOrderTimeTextView'");
    view = finder.findRequiredView(source, R.id.order_no, "field 'mOrderNoTextView'");
    target.mOrderNoTextView = finder.castView(view, R.id.order_no, "field 'mOrderNoTextView'");
    view = finder.findRequiredView(source, R.id.order_shop_name, "field 'mOrderShopNameTextView'");
    target.mOrderShopNameTextView = finder.castView(view, R.id.order_shop_name, "field 'mOrderShopNameTextView'");
    // The shop phone view serves both a field and a click handler, so its description names both
    // for the error text.
    view = finder.findRequiredView(source, R.id.order_shop_tel, "field 'mOrderShopTelTextView' and method 'shopTelClick'");
    target.mOrderShopTelTextView = finder.castView(view, R.id.order_shop_tel, "field 'mOrderShopTelTextView'");
    // Attached to the shop phone view just stored above; the debouncing base class ignores a click
    // that arrives before the re-enable step queued by the previous click has run, so one tap
    // starts one call.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          // The clicked view argument is unused; shopTelClick reads the number from the bound text
          // view itself.
          target.shopTelClick();
        }
      });
    view = finder.findRequiredView(source, R.id.order_create_time, "field 'mOrderCreateTimeTextView'");
    target.mOrderCreateTimeTextView = finder.castView(view, R.id.order_create_time, "field 'mOrderCreateTimeTextView'");
    view = finder.findRequiredView(source, R.id.customer_name, "field 'mCustomeNameTextView'");
    target.mCustomeNameTextView = finder.castView(view, R.id.customer_name, "field 'mCustomeNameTextView'");
    // Same pattern as the shop phone: one view feeds both the field and customerTelClick.
    view = finder.findRequiredView(source, R.id.customer_tel, "field 'mCustomerTelTextView' and method 'customerTelClick'");
    target.mCustomerTelTextView = finder.castView(view, R.id.customer_tel, "field 'mCustomerTelTextView'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.customerTelClick();
        }
      });
    view = finder.findRequiredView(source, R.id.customer_address, "field 'mCustomerAddress'");
    target.mCustomerAddress = finder.castView(view, R.id.customer_address, "field 'mCustomerAddress'");
    view = finder.findRequiredView(source, R.id.customer_remark, "field 'mCustomerRemark'");
    target.mCustomerRemark = finder.castView(view, R.id.customer_remark, "field 'mCustomerRemark'");
    view = finder.findRequiredView(source, R.id.ballRectangleView, "field 'mBallRectangleView'");
    target.mBallRectangleView = finder.castView(view, R.id.ballRectangleView, "field 'mBallRectangleView'");
    // This layout and the ball view above are passed together to ViewUtils by the activity to show
    // or hide the loading indicator.
    view = finder.findRequiredView(source, R.id.load_state_layout, "field 'mLoadStateLayout'");
    target.mLoadStateLayout = finder.castView(view, R.id.load_state_layout, "field 'mLoadStateLayout'");
    view = finder.findRequiredView(source, R.id.ll_bottom_operate, "field 'mBottomOperateLayout'");
    target.mBottomOperateLayout = finder.castView(view, R.id.ll_bottom_operate, "field 'mBottomOperateLayout'");
    // Bound last; the activity makes this container visible only once detail data has arrived.
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
  }

  /**
   * Nulls every field bound above so the activity keeps no view references after destroy; the
   * click listeners stay on the views, and any activity code reading these fields afterwards sees
   * null.
   */
  @Override public void unbind(T target) {
    target.mProductRecyclerView = null;
    target.mDeliveryPriceLinearLayout = null;
    target.mDeliveryPriceTextView = null;
    target.mScoreDiscountPriceLinearLayout = null;
    target.mScoreDiscountPriceTextView = null;
    target.mCouponPriceLinearLayout = null;
    target.mCouponPriceTextView = null;
    target.mMoneyTextView = null;
    target.mPayMethodTextView = null;
    target.mPayStatusTextView = null;
    target.mOrderStatusTextView = null;
    target.mOrderTypeTextView = null;
    target.mPreOrderTimeLinearLayout = null;
    target.mPreOrderTimeTextView = null;
    target.mOrderNoTextView = null;
    target.mOrderShopNameTextView = null;
    target.mOrderShopTelTextView = null;
    target.mOrderCreateTimeTextView = null;
    target.mCustomeNameTextView = null;
    target.mCustomerTelTextView = null;
    target.mCustomerAddress = null;
    target.mCustomerRemark = null;
    target.mBallRectangleView = null;
    target.mLoadStateLayout = null;
    target.mBottomOperateLayout = null;
    target.mContent = null;
  }
}
