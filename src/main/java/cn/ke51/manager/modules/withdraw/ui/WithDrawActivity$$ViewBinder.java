/*
 * Binds the withdraw screen's nine view fields and wires three of them to click handlers: the bank
 * card label to selectBankCard, the all-withdraw label to allWithDraw and the withdraw button to
 * withDraw. unbind nulls every field but does not remove the click listeners from the views.
 */
package cn.ke51.manager.modules.withdraw.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;

public class WithDrawActivity$$ViewBinder<T extends WithDrawActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_select_bank_card, "field 'tv_select_bank_card' and method 'selectBankCard'");
    target.tv_select_bank_card = finder.castView(view, R.id.tv_select_bank_card, "field 'tv_select_bank_card'");
    // ButterKnife's DebouncingOnClickListener suppresses a repeat click that arrives before the
    // re-enable it posts to the view has run, and calls the handler from doClick for the click it
    // accepts.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.selectBankCard();
      }
    });
    // et_sum has no click handler, so its lookup description names only the field; entries that
    // also bind a method name both in the message used when the view is missing.
    view = finder.findRequiredView(source, R.id.et_sum, "field 'et_sum'");
    target.et_sum = finder.castView(view, R.id.et_sum, "field 'et_sum'");
    view = finder.findRequiredView(source, R.id.tv_all_withdraw, "field 'tv_all_withdraw' and method 'allWithDraw'");
    target.tv_all_withdraw = finder.castView(view, R.id.tv_all_withdraw, "field 'tv_all_withdraw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.allWithDraw();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_balance, "field 'tv_balance'");
    target.tv_balance = finder.castView(view, R.id.tv_balance, "field 'tv_balance'");
    view = finder.findRequiredView(source, R.id.btn_withdraw, "field 'btn_withdraw' and method 'withDraw'");
    target.btn_withdraw = finder.castView(view, R.id.btn_withdraw, "field 'btn_withdraw'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.withDraw();
      }
    });
    view = finder.findRequiredView(source, R.id.ll_sum_over_tip, "field 'll_sum_over_tip'");
    target.ll_sum_over_tip = finder.castView(view, R.id.ll_sum_over_tip, "field 'll_sum_over_tip'");
    view = finder.findRequiredView(source, R.id.ll_balance_tip, "field 'll_balance_tip'");
    target.ll_balance_tip = finder.castView(view, R.id.ll_balance_tip, "field 'll_balance_tip'");
    view = finder.findRequiredView(source, R.id.sub_title, "field 'sub_title'");
    target.sub_title = finder.castView(view, R.id.sub_title, "field 'sub_title'");
    // The field named foot is bound to the view with ID footTextView; here the field name and the
    // ID differ.
    view = finder.findRequiredView(source, R.id.footTextView, "field 'foot'");
    target.foot = finder.castView(view, R.id.footTextView, "field 'foot'");
  }

  @Override public void unbind(T target) {
    target.tv_select_bank_card = null;
    target.et_sum = null;
    target.tv_all_withdraw = null;
    target.tv_balance = null;
    target.btn_withdraw = null;
    target.ll_sum_over_tip = null;
    target.ll_balance_tip = null;
    target.sub_title = null;
    target.foot = null;
  }
}
