/*
 * Connects the registration screen's annotated view fields to the views of its inflated layout, as
 * a ButterKnife view binder. bind looks up each id in the source and assigns the view to the
 * matching field on the target. unbind clears those same ten fields, so bind must run before the
 * fields are used and unbind only once the screen no longer needs them.
 */
package cn.ke51.manager.modules.loginAndReg.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.enhancedEditText.EnhancedEditText;

/**
 * The type parameter lets subclasses of the registration screen reuse this binder, since it
 * touches only fields declared there.
 */
public class ShopRegActivity$$ViewBinder<T extends ShopRegActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView, which fails when the id is absent from the source
   * and uses the quoted field description in that failure. castView then converts the found View
   * to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shop_avatar, "field 'avatarImageView'");
    target.avatarImageView = finder.castView(view, R.id.shop_avatar, "field 'avatarImageView'");
    view = finder.findRequiredView(source, R.id.eet_shop_name, "field 'shopNameEditText'");
    target.shopNameEditText = finder.castView(view, R.id.eet_shop_name, "field 'shopNameEditText'");
    view = finder.findRequiredView(source, R.id.eet_shop_industry, "field 'shopIndustryEditText'");
    target.shopIndustryEditText = finder.castView(view, R.id.eet_shop_industry, "field 'shopIndustryEditText'");
    view = finder.findRequiredView(source, R.id.eet_shop_area, "field 'shopAreaEditText'");
    target.shopAreaEditText = finder.castView(view, R.id.eet_shop_area, "field 'shopAreaEditText'");
    view = finder.findRequiredView(source, R.id.eet_shop_address, "field 'shopAddressEditText'");
    target.shopAddressEditText = finder.castView(view, R.id.eet_shop_address, "field 'shopAddressEditText'");
    view = finder.findRequiredView(source, R.id.btn_commit, "field 'commitButton'");
    target.commitButton = finder.castView(view, R.id.btn_commit, "field 'commitButton'");
    view = finder.findRequiredView(source, R.id.tv_contact_server, "field 'contactServerTextView'");
    target.contactServerTextView = finder.castView(view, R.id.tv_contact_server, "field 'contactServerTextView'");
    view = finder.findRequiredView(source, R.id.eet_bind_qrcode, "field 'eetBindQrcode'");
    target.eetBindQrcode = finder.castView(view, R.id.eet_bind_qrcode, "field 'eetBindQrcode'");
    view = finder.findRequiredView(source, R.id.tv_location, "field 'tvLocation'");
    target.tvLocation = finder.castView(view, R.id.tv_location, "field 'tvLocation'");
    view = finder.findRequiredView(source, R.id.rl_bind_qrcode, "field 'rlBindQrcode'");
    target.rlBindQrcode = finder.castView(view, R.id.rl_bind_qrcode, "field 'rlBindQrcode'");
  }

  /**
   * Nulls every field that bind assigned, so the screen holds no references to its views after
   * unbinding.
   */
  @Override public void unbind(T target) {
    target.avatarImageView = null;
    target.shopNameEditText = null;
    target.shopIndustryEditText = null;
    target.shopAreaEditText = null;
    target.shopAddressEditText = null;
    target.commitButton = null;
    target.contactServerTextView = null;
    target.eetBindQrcode = null;
    target.tvLocation = null;
    target.rlBindQrcode = null;
  }
}
