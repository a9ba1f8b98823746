/*
 * Binds each view field of RechargeDetailActivity to its layout view and clears the fields again.
 * bind looks up every required view in source by id, casts it to the field's type and assigns it.
 * It also attaches a debounced click listener to rl_shop_real_price that calls
 * shop_real_price_click. unbind nulls every field. These run from ButterKnife.bind in onCreate and
 * ButterKnife.unbind in onDestroy, so the fields are only usable between those two calls.
 */
package cn.ke51.manager.modules.recharge.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;

public class RechargeDetailActivity$$ViewBinder<T extends RechargeDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws with the given description if an id is missing, so every id below must
   * exist in the layout set by setContentView. Field types must also match the views for castView
   * to succeed.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.original_price, "field 'original_price'");
    target.original_price = finder.castView(view, R.id.original_price, "field 'original_price'");
    view = finder.findRequiredView(source, R.id.no, "field 'no'");
    target.no = finder.castView(view, R.id.no, "field 'no'");
    view = finder.findRequiredView(source, R.id.create_time, "field 'create_time'");
    target.create_time = finder.castView(view, R.id.create_time, "field 'create_time'");
    view = finder.findRequiredView(source, R.id.pay_status, "field 'pay_status'");
    target.pay_status = finder.castView(view, R.id.pay_status, "field 'pay_status'");
    view = finder.findRequiredView(source, R.id.pay_method, "field 'pay_method'");
    target.pay_method = finder.castView(view, R.id.pay_method, "field 'pay_method'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.shop_real_price, "field 'shop_real_price'");
    target.shop_real_price = finder.castView(view, R.id.shop_real_price, "field 'shop_real_price'");
    view = finder.findRequiredView(source, R.id.shop_real_price_expandableLayout, "field 'shop_real_price_expandableLayout'");
    target.shop_real_price_expandableLayout = finder.castView(view, R.id.shop_real_price_expandableLayout, "field 'shop_real_price_expandableLayout'");
    view = finder.findRequiredView(source, R.id.fee, "field 'fee'");
    target.fee = finder.castView(view, R.id.fee, "field 'fee'");
    // The description names both the field and the method because this view also carries the click
    // binding.
    view = finder.findRequiredView(source, R.id.rl_shop_real_price, "field 'rl_shop_real_price' and method 'shop_real_price_click'");
    target.rl_shop_real_price = finder.castView(view, R.id.rl_shop_real_price, "field 'rl_shop_real_price'");
    // DebouncingOnClickListener drops a repeat tap that arrives in the same frame, so a double tap
    // does not toggle the section twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.shop_real_price_click();
      }
    });
    view = finder.findRequiredView(source, R.id.shop_real_price_arrow, "field 'shop_real_price_arrow'");
    target.shop_real_price_arrow = finder.castView(view, R.id.shop_real_price_arrow, "field 'shop_real_price_arrow'");
    view = finder.findRequiredView(source, R.id.rl_pay_status, "field 'rl_pay_status'");
    target.rl_pay_status = finder.castView(view, R.id.rl_pay_status, "field 'rl_pay_status'");
    view = finder.findRequiredView(source, R.id.ll_bottom_operate, "field 'll_bottom_operate'");
    target.ll_bottom_operate = finder.castView(view, R.id.ll_bottom_operate, "field 'll_bottom_operate'");
    view = finder.findRequiredView(source, R.id.iv_status, "field 'iv_status'");
    target.iv_status = finder.castView(view, R.id.iv_status, "field 'iv_status'");
    view = finder.findRequiredView(source, R.id.tv_status, "field 'tv_status'");
    target.tv_status = finder.castView(view, R.id.tv_status, "field 'tv_status'");
  }

  /**
   * Only the fields are cleared; the click listener set in bind stays on the view.
   */
  @Override public void unbind(T target) {
    target.original_price = null;
    target.no = null;
    target.create_time = null;
    target.pay_status = null;
    target.pay_method = null;
    target.price = null;
    target.shop_real_price = null;
    target.shop_real_price_expandableLayout = null;
    target.fee = null;
    target.rl_shop_real_price = null;
    target.shop_real_price_arrow = null;
    target.rl_pay_status = null;
    target.ll_bottom_operate = null;
    target.iv_status = null;
    target.tv_status = null;
  }
}
