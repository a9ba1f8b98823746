/*
 * Connects the authentication form's layout to an AuthSecondActivity. bind looks up each view by
 * id, stores it in the matching activity field, and points the clickable views at the activity's
 * single onViewClicked handler. unbind clears those fields again. Every lookup is required, so a
 * layout that lacks any of these ids makes bind fail instead of leaving a field null.
 */
package cn.ke51.manager.modules.Authentication.ui;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.enhancedEditText.EnhancedEditText;

public class AuthSecondActivity$$ViewBinder<T extends AuthSecondActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each findRequiredView call passes a description string, which ButterKnife puts into the error
   * it throws when the id is missing from source. castView then converts the found view to the
   * field's declared type, such as CheckBox or EnhancedEditText.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ck_personal, "field 'ckPersonal' and method 'onViewClicked'");
    target.ckPersonal = finder.castView(view, R.id.ck_personal, "field 'ckPersonal'");
    // DebouncingOnClickListener drops repeated taps that arrive in quick succession, so a double
    // tap on a checkbox or button reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ck_company, "field 'ckCompany' and method 'onViewClicked'");
    target.ckCompany = finder.castView(view, R.id.ck_company, "field 'ckCompany'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.eet_name, "field 'eetName'");
    target.eetName = finder.castView(view, R.id.eet_name, "field 'eetName'");
    view = finder.findRequiredView(source, R.id.eet_bank_account_id_no, "field 'eetBankAccountIdNo'");
    target.eetBankAccountIdNo = finder.castView(view, R.id.eet_bank_account_id_no, "field 'eetBankAccountIdNo'");
    view = finder.findRequiredView(source, R.id.eet_bank_card_no, "field 'eetBankCardNo'");
    target.eetBankCardNo = finder.castView(view, R.id.eet_bank_card_no, "field 'eetBankCardNo'");
    view = finder.findRequiredView(source, R.id.eet_bank_name, "field 'eetBankName'");
    target.eetBankName = finder.castView(view, R.id.eet_bank_name, "field 'eetBankName'");
    view = finder.findRequiredView(source, R.id.eet_bank_city, "field 'eetBankCity'");
    target.eetBankCity = finder.castView(view, R.id.eet_bank_city, "field 'eetBankCity'");
    view = finder.findRequiredView(source, R.id.eet_sub_bank, "field 'eetSubBank'");
    target.eetSubBank = finder.castView(view, R.id.eet_sub_bank, "field 'eetSubBank'");
    view = finder.findRequiredView(source, R.id.eet_tel, "field 'eetTel'");
    target.eetTel = finder.castView(view, R.id.eet_tel, "field 'eetTel'");
    view = finder.findRequiredView(source, R.id.eet_ali_account, "field 'eetAliAccount'");
    target.eetAliAccount = finder.castView(view, R.id.eet_ali_account, "field 'eetAliAccount'");
    view = finder.findRequiredView(source, R.id.eet_email, "field 'eetEmail'");
    target.eetEmail = finder.castView(view, R.id.eet_email, "field 'eetEmail'");
    view = finder.findRequiredView(source, R.id.rl_ali_pay, "field 'rlAliPay'");
    target.rlAliPay = finder.castView(view, R.id.rl_ali_pay, "field 'rlAliPay'");
    view = finder.findRequiredView(source, R.id.rl_email, "field 'rlEmail'");
    target.rlEmail = finder.castView(view, R.id.rl_email, "field 'rlEmail'");
    view = finder.findRequiredView(source, R.id.edt_temp, "field 'edtTemp'");
    target.edtTemp = finder.castView(view, R.id.edt_temp, "field 'edtTemp'");
    // The first-step row and the next-step button only get a click listener and are not stored in
    // any field, so unbind has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.rl_first_step, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.btn_next_step, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are set back to null here. The click listeners set in bind stay on their
   * views, and those views keep a reference to target.
   */
  @Override public void unbind(T target) {
    target.ckPersonal = null;
    target.ckCompany = null;
    target.eetName = null;
    target.eetBankAccountIdNo = null;
    target.eetBankCardNo = null;
    target.eetBankName = null;
    target.eetBankCity = null;
    target.eetSubBank = null;
    target.eetTel = null;
    target.eetAliAccount = null;
    target.eetEmail = null;
    target.rlAliPay = null;
    target.rlEmail = null;
    target.edtTemp = null;
  }
}
