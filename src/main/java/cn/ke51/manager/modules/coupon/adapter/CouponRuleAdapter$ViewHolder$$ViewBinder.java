/*
 * ButterKnife binder that assigns the tv_name view to mNameTxt of CouponRuleAdapter.ViewHolder and
 * clears it on unbind; findRequiredView fails, naming the field, if the layout lacks that view.
 */
package cn.ke51.manager.modules.coupon.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class CouponRuleAdapter$ViewHolder$$ViewBinder<T extends CouponRuleAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.tv_name, "field 'mNameTxt'");
        target.mNameTxt = finder.castView(view, R.id.tv_name, "field 'mNameTxt'");
    }

    @Override public void unbind(T target) {
        target.mNameTxt = null;
    }
}
