/*
 * Binds the promotion prize editor's layout views to the activity's fields and wires two click
 * handlers, then clears those fields again on unbind. bind looks up each view by resource id in
 * the given source, casts it to the field's declared type and assigns it. rl_select_coupon and
 * btn_save also get debounced listeners that call selectCoupon and save on the target. unbind
 * nulls the same seventeen fields that bind sets, and so pairs with a single earlier bind call.
 */
package cn.ke51.manager.modules.promotion.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.CheckRelativeLayout;

import com.kyleduo.switchbutton.SwitchButton;

/**
 * The type bound T lets the same binder serve PromotionEditTwoActivity and any subclass, because
 * every field is written through the target reference.
 */
public class PromotionEditTwoActivity$$ViewBinder<T extends PromotionEditTwoActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView fails with ButterKnife's error when an id is absent from the inflated layout,
   * and castView fails when the view's class does not match the field. The quoted description
   * names the field, so that error points straight to the binding that broke.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The same scratch variable is reused for every lookup, so each setOnClickListener call below
    // must come right after its own lookup to attach to the right view.
    View view;
    view = finder.findRequiredView(source, R.id.switchButton, "field 'switchButton'");
    target.switchButton = (SwitchButton) finder.castView(view, R.id.switchButton, "field 'switchButton'");
    view = finder.findRequiredView(source, R.id.check_layout_hits, "field 'check_layout_hits'");
    target.check_layout_hits = (CheckRelativeLayout) finder.castView(view, R.id.check_layout_hits, "field 'check_layout_hits'");
    view = finder.findRequiredView(source, R.id.check_layout_share, "field 'check_layout_share'");
    target.check_layout_share = (CheckRelativeLayout) finder.castView(view, R.id.check_layout_share, "field 'check_layout_share'");
    view = finder.findRequiredView(source, R.id.check_layout_wx_luck_money, "field 'check_layout_wx_luck_money'");
    target.check_layout_wx_luck_money = (CheckRelativeLayout) finder.castView(view, R.id.check_layout_wx_luck_money, "field 'check_layout_wx_luck_money'");
    view = finder.findRequiredView(source, R.id.check_layout_coupon, "field 'check_layout_coupon'");
    target.check_layout_coupon = (CheckRelativeLayout) finder.castView(view, R.id.check_layout_coupon, "field 'check_layout_coupon'");
    view = finder.findRequiredView(source, R.id.check_layout_prizes, "field 'check_layout_prizes'");
    target.check_layout_prizes = (CheckRelativeLayout) finder.castView(view, R.id.check_layout_prizes, "field 'check_layout_prizes'");
    view = finder.findRequiredView(source, R.id.rl_hits_count, "field 'rl_hits_count'");
    target.rl_hits_count = (RelativeLayout) finder.castView(view, R.id.rl_hits_count, "field 'rl_hits_count'");
    view = finder.findRequiredView(source, R.id.hits_count, "field 'hits_count'");
    target.hits_count = (EditText) finder.castView(view, R.id.hits_count, "field 'hits_count'");
    view = finder.findRequiredView(source, R.id.luck_money_price, "field 'luck_money_price'");
    target.luck_money_price = (EditText) finder.castView(view, R.id.luck_money_price, "field 'luck_money_price'");
    view = finder.findRequiredView(source, R.id.luck_money_number, "field 'luck_money_number'");
    target.luck_money_number = (EditText) finder.castView(view, R.id.luck_money_number, "field 'luck_money_number'");
    // The description names both the field and the method, because one missing view would break
    // both the field binding and the click binding.
    view = finder.findRequiredView(source, R.id.rl_select_coupon, "field 'rl_select_coupon' and method 'selectCoupon'");
    target.rl_select_coupon = (RelativeLayout) finder.castView(view, R.id.rl_select_coupon, "field 'rl_select_coupon'");
    // The debouncing listener ignores further clicks until its re-enable has run on the main
    // thread, so a fast double tap opens the coupon picker only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        // target is declared final in bind so these anonymous listeners can capture it and call
        // the package-private handler.
        target.selectCoupon();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_select_coupon, "field 'tv_select_coupon'");
    target.tv_select_coupon = (TextView) finder.castView(view, R.id.tv_select_coupon, "field 'tv_select_coupon'");
    view = finder.findRequiredView(source, R.id.et_prizes, "field 'et_prizes'");
    target.et_prizes = (EditText) finder.castView(view, R.id.et_prizes, "field 'et_prizes'");
    view = finder.findRequiredView(source, R.id.ll_luck_money_price, "field 'll_luck_money_price'");
    target.ll_luck_money_price = (LinearLayout) finder.castView(view, R.id.ll_luck_money_price, "field 'll_luck_money_price'");
    view = finder.findRequiredView(source, R.id.ll_luck_money_number, "field 'll_luck_money_number'");
    target.ll_luck_money_number = (LinearLayout) finder.castView(view, R.id.ll_luck_money_number, "field 'll_luck_money_number'");
    view = finder.findRequiredView(source, R.id.rl_prizes, "field 'rl_prizes'");
    target.rl_prizes = (RelativeLayout) finder.castView(view, R.id.rl_prizes, "field 'rl_prizes'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btn_save' and method 'save'");
    target.btn_save = (Button) finder.castView(view, R.id.btn_save, "field 'btn_save'");
    // The same debouncing applies to saving, which keeps a double tap from sending two edit
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(
        View p0
      ) {
        target.save();
      }
    });
  }

  /**
   * This runs from ButterKnife.unbind in onDestroy. It drops the view references but leaves the
   * click listeners attached to their views.
   */
  @Override public void unbind(T target) {
    target.switchButton = null;
    target.check_layout_hits = null;
    target.check_layout_share = null;
    target.check_layout_wx_luck_money = null;
    target.check_layout_coupon = null;
    target.check_layout_prizes = null;
    target.rl_hits_count = null;
    target.hits_count = null;
    target.luck_money_price = null;
    target.luck_money_number = null;
    target.rl_select_coupon = null;
    target.tv_select_coupon = null;
    target.et_prizes = null;
    target.ll_luck_money_price = null;
    target.ll_luck_money_number = null;
    target.rl_prizes = null;
    target.btn_save = null;
  }
}
