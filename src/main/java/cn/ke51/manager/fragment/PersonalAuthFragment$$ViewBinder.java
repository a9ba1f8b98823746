/*
 * Connects PersonalAuthFragment's view fields and click handlers to an inflated layout for
 * ButterKnife. bind looks up each id in source through the finder, casts the view to the field's
 * type and stores it on target. Five of those views also get a click listener that calls a method
 * on that same target. unbind clears every field bind set, so the fragment keeps no view
 * references once ButterKnife.unbind runs in its onDestroyView.
 */
package cn.ke51.manager.fragment;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;

public class PersonalAuthFragment$$ViewBinder<T extends PersonalAuthFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with an error built from the quoted description when the id is absent
    // from source, so every id here must exist in the fragment's layout; castView likewise fails
    // when the found view is not of the field's declared type.
    view = finder.findRequiredView(source, R.id.front_image, "field 'mFrontImage' and method 'changeFrontImage'");
    target.mFrontImage = finder.castView(view, R.id.front_image, "field 'mFrontImage'");
    // DebouncingOnClickListener drops a click that arrives before its posted reset runs on the
    // main thread, so a quick double tap calls changeFrontImage once; the listener captures
    // target, the fragment passed to bind.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeFrontImage();
      }
    });
    // The view variable is reused for every lookup, so each listener is attached to the view found
    // just before it.
    view = finder.findRequiredView(source, R.id.background_image, "field 'mBackgroundImage' and method 'changeBackgroundImage'");
    target.mBackgroundImage = finder.castView(view, R.id.background_image, "field 'mBackgroundImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.changeBackgroundImage();
      }
    });
    view = finder.findRequiredView(source, R.id.business_image, "field 'mBusinessImage' and method 'addBusinessImage'");
    target.mBusinessImage = finder.castView(view, R.id.business_image, "field 'mBusinessImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addBusinessImage();
      }
    });
    // The authorization letter image gets a click handler like the three photos above, but the
    // fragment's verify does not require its tag to be set.
    view = finder.findRequiredView(source, R.id.authorization_letter_image, "field 'mAuthorizationLetterImage' and method 'addAuthorizationLetterImage'");
    target.mAuthorizationLetterImage = finder.castView(view, R.id.authorization_letter_image, "field 'mAuthorizationLetterImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.addAuthorizationLetterImage();
      }
    });
    // From here on most views are only stored as fields; the fragment reads, formats and validates
    // these edit texts itself.
    view = finder.findRequiredView(source, R.id.eet_name, "field 'mNameEditText'");
    target.mNameEditText = finder.castView(view, R.id.eet_name, "field 'mNameEditText'");
    view = finder.findRequiredView(source, R.id.eet_number, "field 'mNumberEditText'");
    target.mNumberEditText = finder.castView(view, R.id.eet_number, "field 'mNumberEditText'");
    view = finder.findRequiredView(source, R.id.tv_font, "field 'mFrontTextView'");
    target.mFrontTextView = finder.castView(view, R.id.tv_font, "field 'mFrontTextView'");
    view = finder.findRequiredView(source, R.id.tv_background, "field 'mBackgroundTextView'");
    target.mBackgroundTextView = finder.castView(view, R.id.tv_background, "field 'mBackgroundTextView'");
    view = finder.findRequiredView(source, R.id.tv_business, "field 'mBusinessTextView'");
    target.mBusinessTextView = finder.castView(view, R.id.tv_business, "field 'mBusinessTextView'");
    // Tapping this label, not an image, calls jumpToBrowser on the fragment.
    view = finder.findRequiredView(source, R.id.tv_authorization_letter, "field 'mAuthorizationLetterTextView' and method 'jumpToBrowser'");
    target.mAuthorizationLetterTextView = finder.castView(view, R.id.tv_authorization_letter, "field 'mAuthorizationLetterTextView'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.jumpToBrowser();
      }
    });
    view = finder.findRequiredView(source, R.id.eet_bank_card_no, "field 'mBankCardNoEditText'");
    target.mBankCardNoEditText = finder.castView(view, R.id.eet_bank_card_no, "field 'mBankCardNoEditText'");
    view = finder.findRequiredView(source, R.id.eet_bank_name, "field 'mBankNameEditText'");
    target.mBankNameEditText = finder.castView(view, R.id.eet_bank_name, "field 'mBankNameEditText'");
    view = finder.findRequiredView(source, R.id.eet_bank_city, "field 'mBankCityEditText'");
    target.mBankCityEditText = finder.castView(view, R.id.eet_bank_city, "field 'mBankCityEditText'");
    view = finder.findRequiredView(source, R.id.eet_sub_bank, "field 'mSubBankEditText'");
    target.mSubBankEditText = finder.castView(view, R.id.eet_sub_bank, "field 'mSubBankEditText'");
    view = finder.findRequiredView(source, R.id.eet_tel, "field 'mTelEditText'");
    target.mTelEditText = finder.castView(view, R.id.eet_tel, "field 'mTelEditText'");
    // rvShopList and rlInfo are filled or hidden later, when the shop list request returns.
    view = finder.findRequiredView(source, R.id.rv_shop_list, "field 'rvShopList'");
    target.rvShopList = finder.castView(view, R.id.rv_shop_list, "field 'rvShopList'");
    view = finder.findRequiredView(source, R.id.rl_info, "field 'rlInfo'");
    target.rlInfo = finder.castView(view, R.id.rl_info, "field 'rlInfo'");
    view = finder.findRequiredView(source, R.id.eet_merchant_full_name, "field 'mMerchantFullName'");
    target.mMerchantFullName = finder.castView(view, R.id.eet_merchant_full_name, "field 'mMerchantFullName'");
    view = finder.findRequiredView(source, R.id.eet_merchant_short_name, "field 'mMerchantShortName'");
    target.mMerchantShortName = finder.castView(view, R.id.eet_merchant_short_name, "field 'mMerchantShortName'");
    view = finder.findRequiredView(source, R.id.eet_Public_signal_id, "field 'mPublicSignalId'");
    target.mPublicSignalId = finder.castView(view, R.id.eet_Public_signal_id, "field 'mPublicSignalId'");
    view = finder.findRequiredView(source, R.id.eet_business_license, "field 'mBusinessLicense'");
    target.mBusinessLicense = finder.castView(view, R.id.eet_business_license, "field 'mBusinessLicense'");
  }

  @Override
  public void unbind(T target) {
    // Nulling every field bound above drops the fragment's references to the old view tree; any of
    // these fields read after this point is null until bind runs again.
    target.mFrontImage = null;
    target.mBackgroundImage = null;
    target.mBusinessImage = null;
    target.mAuthorizationLetterImage = null;
    target.mNameEditText = null;
    target.mNumberEditText = null;
    target.mFrontTextView = null;
    target.mBackgroundTextView = null;
    target.mBusinessTextView = null;
    target.mAuthorizationLetterTextView = null;
    target.mBankCardNoEditText = null;
    target.mBankNameEditText = null;
    target.mBankCityEditText = null;
    target.mSubBankEditText = null;
    target.mTelEditText = null;
    target.rvShopList = null;
    target.rlInfo = null;
    target.mMerchantFullName = null;
    target.mMerchantShortName = null;
    target.mPublicSignalId = null;
    target.mBusinessLicense = null;
  }
}
