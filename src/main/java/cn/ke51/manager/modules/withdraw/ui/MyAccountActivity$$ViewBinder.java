/*
 * Wires MyAccountActivity's views to its fields and click handlers. bind looks up each required
 * view by id, assigns the fields, and attaches debouncing click listeners that call winthDraw,
 * recharge, statement, bankCard and bindWeixin. unbind clears the four view fields.
 */
package cn.ke51.manager.modules.withdraw.ui;

import android.view.View;

import cn.ke51.manager.R;

public class MyAccountActivity$$ViewBinder<T extends cn.ke51.manager.modules.withdraw.ui.MyAccountActivity> implements butterknife.ButterKnife.ViewBinder<T> { @Override
public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
     View view;
    // findRequiredView throws with the given description if the layout has no view with this id,
    // so removing a view from the layout fails at bind time rather than later.
    view = finder.findRequiredView(source, R.id.accountAmount, "field 'mAccountAmount'");
    target.mAccountAmount = finder.castView(view, R.id.accountAmount, "field 'mAccountAmount'");
    view = finder.findRequiredView(source, R.id.btn_withdraw, "field 'mWithDrawButton' and method 'winthDraw'");
    target.mWithDrawButton = finder.castView(view, R.id.btn_withdraw, "field 'mWithDrawButton'");
    // DebouncingOnClickListener drops repeated clicks that arrive before the next frame, so a
    // double tap starts WithDrawActivity only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.winthDraw();
        }
      });
    view = finder.findRequiredView(source, R.id.bottom_text, "field 'mBottomText'");
    target.mBottomText = finder.castView(view, R.id.bottom_text, "field 'mBottomText'");
    view = finder.findRequiredView(source, R.id.btn_recharge, "field 'mRechargeButton' and method 'recharge'");
    target.mRechargeButton = finder.castView(view, R.id.btn_recharge, "field 'mRechargeButton'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.recharge();
        }
      });
    // Statement, bank card and WeChat rows get only a click listener and no field, so nothing is
    // stored for them and unbind has nothing to clear.
    view = finder.findRequiredView(source, R.id.rl_statement, "method 'statement'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.statement();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_bank_card, "method 'bankCard'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.bankCard();
        }
      });
    view = finder.findRequiredView(source, R.id.rl_bind_weixin, "method 'bindWeixin'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.bindWeixin();
        }
      });
  }

/**
 * Only the field references are cleared. The click listeners stay attached to the views, which by
 * then belong to a destroyed activity.
 */
@Override public void unbind(T target) {
    target.mAccountAmount = null;
    target.mWithDrawButton = null;
    target.mBottomText = null;
    target.mRechargeButton = null;
  }
}
