/*
 * Connects the activity's view fields and click handling to the inflated layout. bind looks up
 * each view by resource id in the given source, stops with the quoted description if a view is
 * absent, casts it to the field's declared type and stores it on the target. Six views also get a
 * debounced click listener that forwards to the target's single onViewClicked, which tells them
 * apart by view id. unbind later clears the same fields so the target stops holding the views. The
 * lookups run against the current layout, so bind must follow setContentView, as the activity's
 * onCreate does.
 */
package cn.ke51.manager.modules.Authentication.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;

/**
 * The type parameter lets the same binder serve AuthFourthActivity or any subclass, since every
 * field and the handler are reached through the target reference.
 */
public class AuthFourthActivity$$ViewBinder<T extends AuthFourthActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * All field lookups run first and the click-only lookups last. An absent or wrongly typed view
   * throws partway through, leaving earlier fields set and later ones null.
   */
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for every lookup, so each listener registration below applies to the
    // view found just before it.
    View view;
    // The description string is used only in the error raised when the id is missing from the
    // source, and it names the field that needed the view.
    view = finder.findRequiredView(source, R.id.ck_agree, "field 'ckAgree'");
    // castView converts the found view to the field's type, here a checkbox. A view of another
    // class under this id makes binding fail instead of storing a wrong object in the field.
    target.ckAgree = finder.castView(view, R.id.ck_agree, "field 'ckAgree'");
    view = finder.findRequiredView(source, R.id.eet_full_name, "field 'eetFullName'");
    target.eetFullName = finder.castView(view, R.id.eet_full_name, "field 'eetFullName'");
    view = finder.findRequiredView(source, R.id.eet_short_name, "field 'eetShortName'");
    target.eetShortName = finder.castView(view, R.id.eet_short_name, "field 'eetShortName'");
    view = finder.findRequiredView(source, R.id.eet_business_license, "field 'eetBusinessLicense'");
    target.eetBusinessLicense = finder.castView(view, R.id.eet_business_license, "field 'eetBusinessLicense'");
    view = finder.findRequiredView(source, R.id.eet_industry, "field 'eetIndustry'");
    target.eetIndustry = finder.castView(view, R.id.eet_industry, "field 'eetIndustry'");
    view = finder.findRequiredView(source, R.id.eet_address, "field 'eetAddress'");
    target.eetAddress = finder.castView(view, R.id.eet_address, "field 'eetAddress'");
    view = finder.findRequiredView(source, R.id.eet_id_name, "field 'eetIdName'");
    target.eetIdName = finder.castView(view, R.id.eet_id_name, "field 'eetIdName'");
    view = finder.findRequiredView(source, R.id.eet_id_no, "field 'eetIdNo'");
    target.eetIdNo = finder.castView(view, R.id.eet_id_no, "field 'eetIdNo'");
    view = finder.findRequiredView(source, R.id.eet_app_id, "field 'eetAppId'");
    target.eetAppId = finder.castView(view, R.id.eet_app_id, "field 'eetAppId'");
    // Row containers such as this one are bound separately from the edit fields inside them, so
    // the activity can hide a whole row at once.
    view = finder.findRequiredView(source, R.id.rl_app_id, "field 'rlAppId'");
    target.rlAppId = finder.castView(view, R.id.rl_app_id, "field 'rlAppId'");
    // The personal and company checkboxes are bound as plain fields with no listener here, so
    // their checked state is set by the activity's code.
    view = finder.findRequiredView(source, R.id.ck_personal, "field 'ckPersonal'");
    target.ckPersonal = finder.castView(view, R.id.ck_personal, "field 'ckPersonal'");
    view = finder.findRequiredView(source, R.id.ck_company, "field 'ckCompany'");
    target.ckCompany = finder.castView(view, R.id.ck_company, "field 'ckCompany'");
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
    view = finder.findRequiredView(source, R.id.rl_ali_pay, "field 'rlAliPay'");
    target.rlAliPay = finder.castView(view, R.id.rl_ali_pay, "field 'rlAliPay'");
    view = finder.findRequiredView(source, R.id.eet_email, "field 'eetEmail'");
    target.eetEmail = finder.castView(view, R.id.eet_email, "field 'eetEmail'");
    view = finder.findRequiredView(source, R.id.rl_email, "field 'rlEmail'");
    target.rlEmail = finder.castView(view, R.id.rl_email, "field 'rlEmail'");
    // The image views from here on receive pictures loaded from the server, and the activity
    // stores each picture URL on the view as a tag.
    view = finder.findRequiredView(source, R.id.front_image, "field 'frontImage'");
    target.frontImage = finder.castView(view, R.id.front_image, "field 'frontImage'");
    view = finder.findRequiredView(source, R.id.back_image, "field 'backImage'");
    target.backImage = finder.castView(view, R.id.back_image, "field 'backImage'");
    view = finder.findRequiredView(source, R.id.business_image, "field 'businessImage'");
    target.businessImage = finder.castView(view, R.id.business_image, "field 'businessImage'");
    view = finder.findRequiredView(source, R.id.industry_image, "field 'industryImage'");
    target.industryImage = finder.castView(view, R.id.industry_image, "field 'industryImage'");
    // The resource id is spelled differently from the field name. The lookup goes strictly by the
    // id, so renaming either side means keeping the other in step.
    view = finder.findRequiredView(source, R.id.operator_font_image, "field 'operatorFrontImage'");
    target.operatorFrontImage = finder.castView(view, R.id.operator_font_image, "field 'operatorFrontImage'");
    view = finder.findRequiredView(source, R.id.operator_back_image, "field 'operatorBackImage'");
    target.operatorBackImage = finder.castView(view, R.id.operator_back_image, "field 'operatorBackImage'");
    view = finder.findRequiredView(source, R.id.ll_operator, "field 'llOperator'");
    target.llOperator = finder.castView(view, R.id.ll_operator, "field 'llOperator'");
    view = finder.findRequiredView(source, R.id.tv_authorization_letter_tip, "field 'tvAuthorizationLetterTip'");
    target.tvAuthorizationLetterTip = finder.castView(view, R.id.tv_authorization_letter_tip, "field 'tvAuthorizationLetterTip'");
    // This view is both a field and a click source, so its description names both. The field is
    // assigned before the listener is attached to the same view.
    view = finder.findRequiredView(source, R.id.ll_authorization_letter_tip, "field 'llAuthorizationLetterTip' and method 'onViewClicked'");
    target.llAuthorizationLetterTip = finder.castView(view, R.id.ll_authorization_letter_tip, "field 'llAuthorizationLetterTip'");
    // The debouncing listener suppresses rapid repeated taps, which keeps a quick double tap on
    // the download tip from running the handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Each listener passes the clicked view itself, so onViewClicked can tell the sources
        // apart by id.
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.authorization_letter_image, "field 'authorizationLetterImage'");
    target.authorizationLetterImage = finder.castView(view, R.id.authorization_letter_image, "field 'authorizationLetterImage'");
    view = finder.findRequiredView(source, R.id.ll_authorization_letter, "field 'llAuthorizationLetter'");
    target.llAuthorizationLetter = finder.castView(view, R.id.ll_authorization_letter, "field 'llAuthorizationLetter'");
    view = finder.findRequiredView(source, R.id.tv_bank_tip, "field 'tvBankTip'");
    target.tvBankTip = finder.castView(view, R.id.tv_bank_tip, "field 'tvBankTip'");
    view = finder.findRequiredView(source, R.id.bank_image, "field 'bankImage'");
    target.bankImage = finder.castView(view, R.id.bank_image, "field 'bankImage'");
    view = finder.findRequiredView(source, R.id.main_image, "field 'mainImage'");
    target.mainImage = finder.castView(view, R.id.main_image, "field 'mainImage'");
    // The list view is bound here, but its adapter and layout manager are set only after the shop
    // list response arrives.
    view = finder.findRequiredView(source, R.id.rv_shop_list, "field 'rvShopList'");
    target.rvShopList = finder.castView(view, R.id.rv_shop_list, "field 'rvShopList'");
    view = finder.findRequiredView(source, R.id.ll_shop_list, "field 'llShopList'");
    target.llShopList = finder.castView(view, R.id.ll_shop_list, "field 'llShopList'");
    view = finder.findRequiredView(source, R.id.ll_agree, "field 'llAgree'");
    target.llAgree = finder.castView(view, R.id.ll_agree, "field 'llAgree'");
    view = finder.findRequiredView(source, R.id.ll_confirm, "field 'llConfirm'");
    target.llConfirm = finder.castView(view, R.id.ll_confirm, "field 'llConfirm'");
    view = finder.findRequiredView(source, R.id.ll_step, "field 'llStep'");
    target.llStep = finder.castView(view, R.id.ll_step, "field 'llStep'");
    view = finder.findRequiredView(source, R.id.ll_store, "field 'llStore'");
    target.llStore = finder.castView(view, R.id.ll_store, "field 'llStore'");
    // From here on, views are looked up only to attach listeners. They have no fields, so unbind
    // has nothing to clear for them.
    view = finder.findRequiredView(source, R.id.tv_agree, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The three step rows share one handler. Which earlier screens get closed is decided in
    // onViewClicked by the row's id.
    view = finder.findRequiredView(source, R.id.rl_first_step, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_second_step, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.rl_third_step, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The submit button also goes through the debounced listener, which lowers the chance of
    // sending the edit request twice from a quick double tap.
    view = finder.findRequiredView(source, R.id.btn_submit, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Clears each field assigned in bind so the target stops referencing the view hierarchy. The
   * click listeners stay attached to the views themselves.
   */
  @Override
  public void unbind(T target) {
    target.ckAgree = null;
    target.eetFullName = null;
    target.eetShortName = null;
    target.eetBusinessLicense = null;
    target.eetIndustry = null;
    target.eetAddress = null;
    target.eetIdName = null;
    target.eetIdNo = null;
    target.eetAppId = null;
    target.rlAppId = null;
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
    target.rlAliPay = null;
    target.eetEmail = null;
    target.rlEmail = null;
    target.frontImage = null;
    target.backImage = null;
    target.businessImage = null;
    target.industryImage = null;
    target.operatorFrontImage = null;
    target.operatorBackImage = null;
    target.llOperator = null;
    target.tvAuthorizationLetterTip = null;
    // This field is cleared like the others, but the click listener set on its view is not removed
    // here.
    target.llAuthorizationLetterTip = null;
    target.authorizationLetterImage = null;
    target.llAuthorizationLetter = null;
    target.tvBankTip = null;
    target.bankImage = null;
    target.mainImage = null;
    target.rvShopList = null;
    target.llShopList = null;
    target.llAgree = null;
    target.llConfirm = null;
    target.llStep = null;
    // After unbind, any use of these fields by the activity meets null.
    target.llStore = null;
  }
}
