/*
 * Connects EditManualCouponActivity to its layout. bind looks up each required view by ID, casts
 * it and stores it in the matching activity field. It then attaches click listeners to the row
 * containers that call the activity's edit methods. unbind sets those fields to null but leaves
 * the listeners on the views. The text passed with each lookup names the field or method, for the
 * error raised when a required view is missing.
 */
package cn.ke51.manager.modules.coupon.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;

public class EditManualCouponActivity$$ViewBinder<T extends EditManualCouponActivity> implements ButterKnife.ViewBinder<T> {
	@Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
		// One scratch variable is reused for every lookup.
		View view;
		view = finder.findRequiredView(source, R.id.coupon_name, "field 'coupon_name'");
		target.coupon_name = finder.castView(view, R.id.coupon_name, "field 'coupon_name'");
		view = finder.findRequiredView(source, R.id.price, "field 'price'");
		target.price = finder.castView(view, R.id.price, "field 'price'");
		view = finder.findRequiredView(source, R.id.validate_time, "field 'validate_time'");
		target.validate_time = finder.castView(view, R.id.validate_time, "field 'validate_time'");
		view = finder.findRequiredView(source, R.id.use_limit, "field 'use_limit'");
		target.use_limit = finder.castView(view, R.id.use_limit, "field 'use_limit'");
		view = finder.findRequiredView(source, R.id.validate_time_type, "field 'validate_time_type'");
		target.validate_time_type = finder.castView(view, R.id.validate_time_type, "field 'validate_time_type'");
		view = finder.findRequiredView(source, R.id.tv_total, "field 'totalTxt'");
		target.totalTxt = finder.castView(view, R.id.tv_total, "field 'totalTxt'");
		view = finder.findRequiredView(source, R.id.tv_grant, "field 'grantTxt'");
		target.grantTxt = finder.castView(view, R.id.tv_grant, "field 'grantTxt'");
		view = finder.findRequiredView(source, R.id.tv_used, "field 'usedTxt'");
		target.usedTxt = finder.castView(view, R.id.tv_used, "field 'usedTxt'");
		view = finder.findRequiredView(source, R.id.rl_total, "field 'total_layout'");
		target.total_layout = finder.castView(view, R.id.rl_total, "field 'total_layout'");
		view = finder.findRequiredView(source, R.id.divider_total, "field 'total_divider'");
		// The divider is stored as a plain View, so no cast is needed.
		target.total_divider = view;
		view = finder.findRequiredView(source, R.id.rule_layout, "field 'mRuleLayout'");
		target.mRuleLayout = finder.castView(view, R.id.rule_layout, "field 'mRuleLayout'");
		view = finder.findRequiredView(source, R.id.stock_sum, "field 'stock_sum'");
		target.stock_sum = finder.castView(view, R.id.stock_sum, "field 'stock_sum'");
		view = finder.findRequiredView(source, R.id.ll_price, "field 'llPrice'");
		target.llPrice = finder.castView(view, R.id.ll_price, "field 'llPrice'");
		view = finder.findRequiredView(source, R.id.ll_coupon_detail, "field 'llCouponDetail'");
		target.llCouponDetail = finder.castView(view, R.id.ll_coupon_detail, "field 'llCouponDetail'");
		// Clicks are bound to row containers by ID, separate from the text views bound above. A
		// tap on the row starts the edit.
		view = finder.findRequiredView(source, R.id.rl_coupon_name, "method 'editCouponName'");
		// The debouncing listener suppresses rapid repeat clicks, so a quick double tap starts
		// only one editor.
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.editCouponName();
			}
		});
		view = finder.findRequiredView(source, R.id.rl_price, "method 'editPrice'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.editPrice();
			}
		});
		view = finder.findRequiredView(source, R.id.rl_validate_time, "method 'editValidateTime'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.editValidateTime();
			}
		});
		view = finder.findRequiredView(source, R.id.rl_use_limit, "method 'editUseLimit'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.editUseLimit();
			}
		});
		// This row calls a method that only shows a toast, because the validity type cannot be
		// changed.
		view = finder.findRequiredView(source, R.id.rl_validate_time_type, "method 'timeTypeClick'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.timeTypeClick();
			}
		});
		// This row opens the rule dialog, which adds a rule through the activity.
		view = finder.findRequiredView(source, R.id.rl_grant_rule, "method 'editGrantRule'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.editGrantRule();
			}
		});
		// The stock row opens a numeric editor whose result is saved like the other fields.
		view = finder.findRequiredView(source, R.id.rl_stock, "method 'editStock'");
		view.setOnClickListener(new DebouncingOnClickListener() {
			@Override public void doClick(View p0) {
				target.editStock();
			}
		});
	}

	/**
	 * Only the fields are cleared. The click listeners set in bind still capture target and stay
	 * attached to their views.
	 */
	@Override public void unbind(T target) {
		target.coupon_name = null;
		target.price = null;
		target.validate_time = null;
		target.use_limit = null;
		target.validate_time_type = null;
		target.totalTxt = null;
		target.grantTxt = null;
		target.usedTxt = null;
		target.total_layout = null;
		target.total_divider = null;
		target.mRuleLayout = null;
		target.stock_sum = null;
		target.llPrice = null;
		target.llCouponDetail = null;
	}
}
