/*
 * Connects OtherOrderDetailActivity's fields to its layout views and wires its click handlers.
 * bind looks up each view by resource id in the given source, casts it to the field's type and
 * stores it on the target. For five rows it also attaches a click listener that forwards to a
 * handler method on the activity. unbind clears the same fields so the activity stops holding the
 * views. bind must run after the content view is set, and every id it asks for must exist there,
 * or the lookup fails.
 */
package cn.ke51.manager.modules.order.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

/**
 * The type parameter accepts the activity or any subclass, so the same binder fills inherited
 * fields; fields and handlers are reached directly, so they must not be private on the activity.
 */
public class OtherOrderDetailActivity$$ViewBinder<T extends cn.ke51.manager.modules.order.ui.OtherOrderDetailActivity>
        implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        // One local is reused for every lookup; each listener is attached to the view just found,
        // before the next lookup reassigns it.
        View view;
        // The customer phone text is both stored and clickable; a click dials whatever text it
        // currently shows.
        view = finder.findRequiredView(source, R.id.sc_customer_tel, "field 'sc_customer_tel' and method 'customerTelClick'");
        target.sc_customer_tel = finder.castView(view, R.id.sc_customer_tel, "field 'sc_customer_tel'");
        // A debouncing listener drops further clicks that arrive before the current one has been
        // handled, so a fast double tap runs the handler once.
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.customerTelClick();
            }
        });
        // Lookups without a listener only fill the field; the activity sets their text and
        // visibility later in setOrderDetail.
        view = finder.findRequiredView(source, R.id.sc_order_id, "field 'sc_order_id'");
        target.sc_order_id = finder.castView(view, R.id.sc_order_id, "field 'sc_order_id'");
        view = finder.findRequiredView(source, R.id.sc_order_time, "field 'sc_order_time'");
        target.sc_order_time = finder.castView(view, R.id.sc_order_time, "field 'sc_order_time'");
        view = finder.findRequiredView(source, R.id.pay_method, "field 'pay_method'");
        target.pay_method = finder.castView(view, R.id.pay_method, "field 'pay_method'");
        view = finder.findRequiredView(source, R.id.sc_customer_name, "field 'sc_customer_name'");
        target.sc_customer_name = finder.castView(view, R.id.sc_customer_name, "field 'sc_customer_name'");
        view = finder.findRequiredView(source, R.id.gathering, "field 'gathering'");
        target.gathering = finder.castView(view, R.id.gathering, "field 'gathering'");
        view = finder.findRequiredView(source, R.id.real_income, "field 'real_income'");
        target.real_income = finder.castView(view, R.id.real_income, "field 'real_income'");
        view = finder.findRequiredView(source, R.id.rl_customer_tel, "field 'rl_customer_tel'");
        target.rl_customer_tel = finder.castView(view, R.id.rl_customer_tel, "field 'rl_customer_tel'");
        // Clicking the shop discount header row collapses or expands the discount detail section
        // and flips its arrow.
        view = finder.findRequiredView(source, R.id.rl_shop_discount, "field 'rl_shop_discount' and method 'shopDiscountClick'");
        target.rl_shop_discount = finder.castView(view, R.id.rl_shop_discount, "field 'rl_shop_discount'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.shopDiscountClick();
            }
        });
        // The expandable section and its arrow are bound separately from the header row that
        // toggles them.
        view = finder.findRequiredView(source, R.id.shop_discount_expandableLayout, "field 'shop_discount_expandableLayout'");
        target.shop_discount_expandableLayout = finder.castView(view, R.id.shop_discount_expandableLayout, "field 'shop_discount_expandableLayout'");
        // The real income header row works the same way for its own expandable section and arrow.
        view = finder.findRequiredView(source, R.id.rl_real_income, "field 'rl_real_income' and method 'realIncomeClick'");
        target.rl_real_income = finder.castView(view, R.id.rl_real_income, "field 'rl_real_income'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.realIncomeClick();
            }
        });
        view = finder.findRequiredView(source, R.id.real_income_expandableLayout, "field 'real_income_expandableLayout'");
        target.real_income_expandableLayout = finder.castView(view, R.id.real_income_expandableLayout, "field 'real_income_expandableLayout'");
        view = finder.findRequiredView(source, R.id.tv_shop_discount, "field 'tv_shop_discount'");
        target.tv_shop_discount = finder.castView(view, R.id.tv_shop_discount, "field 'tv_shop_discount'");
        // Each discount kind has a text view for its amount and, further down, a row layout whose
        // visibility setOrderDetail switches on when that amount is present.
        view = finder.findRequiredView(source, R.id.coupon_name, "field 'coupon_name'");
        target.coupon_name = finder.castView(view, R.id.coupon_name, "field 'coupon_name'");
        view = finder.findRequiredView(source, R.id.coupon_price, "field 'coupon_price'");
        target.coupon_price = finder.castView(view, R.id.coupon_price, "field 'coupon_price'");
        view = finder.findRequiredView(source, R.id.random_reduce, "field 'random_reduce'");
        target.random_reduce = finder.castView(view, R.id.random_reduce, "field 'random_reduce'");
        view = finder.findRequiredView(source, R.id.member_discount, "field 'member_discount'");
        target.member_discount = finder.castView(view, R.id.member_discount, "field 'member_discount'");
        view = finder.findRequiredView(source, R.id.commission, "field 'commission'");
        target.commission = finder.castView(view, R.id.commission, "field 'commission'");
        view = finder.findRequiredView(source, R.id.commission_price, "field 'commission_price'");
        target.commission_price = finder.castView(view, R.id.commission_price, "field 'commission_price'");
        view = finder.findRequiredView(source, R.id.rl_random_reduce, "field 'rl_random_reduce'");
        target.rl_random_reduce = finder.castView(view, R.id.rl_random_reduce, "field 'rl_random_reduce'");
        view = finder.findRequiredView(source, R.id.rl_member_discount, "field 'rl_member_discount'");
        target.rl_member_discount = finder.castView(view, R.id.rl_member_discount, "field 'rl_member_discount'");
        view = finder.findRequiredView(source, R.id.rl_coupon, "field 'rl_coupon'");
        target.rl_coupon = finder.castView(view, R.id.rl_coupon, "field 'rl_coupon'");
        view = finder.findRequiredView(source, R.id.rl_commission, "field 'rl_commission'");
        target.rl_commission = finder.castView(view, R.id.rl_commission, "field 'rl_commission'");
        view = finder.findRequiredView(source, R.id.shop_discount_arrow, "field 'shop_discount_arrow'");
        target.shop_discount_arrow = finder.castView(view, R.id.shop_discount_arrow, "field 'shop_discount_arrow'");
        view = finder.findRequiredView(source, R.id.real_income_arrow, "field 'real_income_arrow'");
        target.real_income_arrow = finder.castView(view, R.id.real_income_arrow, "field 'real_income_arrow'");
        view = finder.findRequiredView(source, R.id.shop_name, "field 'shop_name'");
        target.shop_name = finder.castView(view, R.id.shop_name, "field 'shop_name'");
        // These three views drive loading state: the ball animation and its container are shown or
        // hidden as a pair, and mContent is made visible once data arrives.
        view = finder.findRequiredView(source, R.id.ballRectangleView, "field 'mBallRectangleView'");
        target.mBallRectangleView = finder.castView(view, R.id.ballRectangleView, "field 'mBallRectangleView'");
        view = finder.findRequiredView(source, R.id.load_state_layout, "field 'mLoadStateLayout'");
        target.mLoadStateLayout = finder.castView(view, R.id.load_state_layout, "field 'mLoadStateLayout'");
        view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
        target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
        // The refund row and the hotline row share one handler, which tells them apart by view id.
        view = finder.findRequiredView(source, R.id.layout_refund, "field 'layoutRefund' and method 'onClick'");
        target.layoutRefund = finder.castView(view, R.id.layout_refund, "field 'layoutRefund'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                // Unlike the other listeners, the clicked view is passed on, because onClick needs
                // its id to choose an action.
                target.onClick(p0);
          }
        });
        // Refund number, time and amount fill the refunded-order block that setOrderDetail shows
        // only for refunded orders.
        view = finder.findRequiredView(source, R.id.tv_refund_no, "field 'tvRefundNo'");
        target.tvRefundNo = finder.castView(view, R.id.tv_refund_no, "field 'tvRefundNo'");
        view = finder.findRequiredView(source, R.id.tv_refund_time, "field 'tvRefundTime'");
        target.tvRefundTime = finder.castView(view, R.id.tv_refund_time, "field 'tvRefundTime'");
        view = finder.findRequiredView(source, R.id.tv_refund_money, "field 'tvRefundMoney'");
        target.tvRefundMoney = finder.castView(view, R.id.tv_refund_money, "field 'tvRefundMoney'");
        view = finder.findRequiredView(source, R.id.layout_refund_order, "field 'layoutRefundOrder'");
        target.layoutRefundOrder = finder.castView(view, R.id.layout_refund_order, "field 'layoutRefundOrder'");
        view = finder.findRequiredView(source, R.id.tv_tip, "field 'tvTip'");
        target.tvTip = finder.castView(view, R.id.tv_tip, "field 'tvTip'");
        // Same shared onClick as the refund row, this time taking the hotline branch.
        view = finder.findRequiredView(source, R.id.layout_tel, "field 'layoutTel' and method 'onClick'");
        target.layoutTel = finder.castView(view, R.id.layout_tel, "field 'layoutTel'");
        view.setOnClickListener(new butterknife.internal.DebouncingOnClickListener() {
            @Override
            public void doClick(
                    android.view.View p0
            ) {
                target.onClick(p0);
          }
        });
        // The bonus discount amount and its row follow the same show-when-present pattern as the
        // other discount kinds.
        view = finder.findRequiredView(source, R.id.bonus_discount, "field 'bonusDiscount'");
        target.bonusDiscount = finder.castView(view, R.id.bonus_discount, "field 'bonusDiscount'");
        view = finder.findRequiredView(source, R.id.rl_bonus_discount, "field 'rlBonusDiscount'");
        target.rlBonusDiscount = finder.castView(view, R.id.rl_bonus_discount, "field 'rlBonusDiscount'");
    }

    @Override
    public void unbind(T target) {
        target.sc_customer_tel = null;
        target.sc_order_id = null;
        target.sc_order_time = null;
        target.pay_method = null;
        target.sc_customer_name = null;
        target.gathering = null;
        target.real_income = null;
        target.rl_customer_tel = null;
        target.rl_shop_discount = null;
        target.shop_discount_expandableLayout = null;
        target.rl_real_income = null;
        target.real_income_expandableLayout = null;
        target.tv_shop_discount = null;
        target.coupon_name = null;
        target.coupon_price = null;
        target.random_reduce = null;
        target.member_discount = null;
        target.commission = null;
        target.commission_price = null;
        target.rl_random_reduce = null;
        target.rl_member_discount = null;
        target.rl_coupon = null;
        target.rl_commission = null;
        target.shop_discount_arrow = null;
        target.real_income_arrow = null;
        target.shop_name = null;
        target.mBallRectangleView = null;
        target.mLoadStateLayout = null;
        target.mContent = null;
        target.layoutRefund = null;
        target.tvRefundNo = null;
        target.tvRefundTime = null;
        target.tvRefundMoney = null;
        target.layoutRefundOrder = null;
        target.tvTip = null;
        target.layoutTel = null;
        target.bonusDiscount = null;
        target.rlBonusDiscount = null;
    }
}
