/*
 * Finds the coupon list view and the pull-to-refresh layout by id, casts them into the activity's
 * bound fields, and sets both fields back to null on unbind.
 */
package cn.ke51.manager.modules.message.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class CouponSendRecordActivity$$ViewBinder<T extends CouponSendRecordActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is absent, so a layout
        // without either view stops binding here.
        view = finder.findRequiredView(source, R.id.rv_coupon_send, "field 'rvCouponSend'");
        target.rvCouponSend = finder.castView(view, R.id.rv_coupon_send, "field 'rvCouponSend'");
        view = finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
        target.mPtrFrameLayout = finder.castView(view, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    }

    @Override
    public void unbind(T target) {
        // Clearing the fields drops the activity's references to its views.
        target.rvCouponSend = null;
        target.mPtrFrameLayout = null;
    }
}
