/*
 * Finds each view field of SendRendevActivity in its layout by id, casts it to the field's type
 * and assigns it. It also wires the send button's click to sendRendenv. unbind clears the field
 * references only.
 */
package cn.ke51.manager.modules.message.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;

public class SendRendevActivity$$ViewBinder<T extends SendRendevActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.et_price, "field 'et_price'");
    target.et_price = (EditText) finder.castView(view, R.id.et_price, "field 'et_price'");
    view = finder.findRequiredView(source, R.id.et_content, "field 'et_content'");
    target.et_content = (EditText) finder.castView(view, R.id.et_content, "field 'et_content'");
    view = finder.findRequiredView(source, R.id.tv_price_tip, "field 'tv_price_tip'");
    target.tv_price_tip = (TextView) finder.castView(view, R.id.tv_price_tip, "field 'tv_price_tip'");
    // The description names both the field and the method, because this one view also gets the
    // click handler.
    view = finder.findRequiredView(source, R.id.btn_send_redenv, "field 'btn_send_redenv' and method 'sendRendenv'");
    target.btn_send_redenv = (Button) finder.castView(view, R.id.btn_send_redenv, "field 'btn_send_redenv'");
    // The debouncing listener collapses rapid repeat taps, so a quick double tap calls sendRendenv
    // once rather than starting two send requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View v) {
        target.sendRendenv();
      }
    });
    view = finder.findRequiredView(source, R.id.wallet, "field 'wallet'");
    target.wallet = (TextView) finder.castView(view, R.id.wallet, "field 'wallet'");
  }

  /**
   * Only the fields are cleared; the click listener stays on the view.
   */
  @Override public void unbind(T target) {
    target.et_price = null;
    target.et_content = null;
    target.tv_price_tip = null;
    target.btn_send_redenv = null;
    target.wallet = null;
  }
}
