/*
 * Binds ShopQrActivity's five view fields to their layout views by id and clears them on unbind.
 * bind looks up each required view, which fails with the quoted field description if the id is
 * missing from the layout, then casts it to the field's type. The fields are assigned directly, so
 * they must not be private.
 */
package cn.ke51.manager.modules.shopQr;

import android.view.View;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class ShopQrActivity$$ViewBinder<T extends cn.ke51.manager.modules.shopQr.ShopQrActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ratioFrameLayout, "field 'mRatioFrameLayout'");
    target.mRatioFrameLayout = finder.castView(view, R.id.ratioFrameLayout, "field 'mRatioFrameLayout'");
    view = finder.findRequiredView(source, R.id.pay_qr, "field 'qrImageView'");
    target.qrImageView = finder.castView(view, R.id.pay_qr, "field 'qrImageView'");
    view = finder.findRequiredView(source, R.id.shop_name, "field 'shopNameTextView'");
    target.shopNameTextView = finder.castView(view, R.id.shop_name, "field 'shopNameTextView'");
    view = finder.findRequiredView(source, R.id.iv_backgraoud, "field 'ivBackgraoud'");
    target.ivBackgraoud = finder.castView(view, R.id.iv_backgraoud, "field 'ivBackgraoud'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'btnSave'");
    target.btnSave = finder.castView(view, R.id.btn_save, "field 'btnSave'");
  }

  /**
   * Nulls every bound field, so the activity holds no view references after ButterKnife.unbind
   * runs in onDestroy.
   */
  @Override public void unbind(T target) {
    target.mRatioFrameLayout = null;
    target.qrImageView = null;
    target.shopNameTextView = null;
    target.ivBackgraoud = null;
    target.btnSave = null;
  }
}
