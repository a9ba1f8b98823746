/*
 * Connects the activity's layout to its fields. bind looks up each view by id in the given source,
 * casts it to the field's declared type and stores it on the target. It also wires the two QR
 * buttons to the activity's resetQr and downloadQr methods. unbind clears the same seventeen
 * fields. bind must run before any field is read, and the activity calls it through
 * ButterKnife.bind right after setContentView.
 */
package cn.ke51.manager.modules.coupon.ui;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;

import com.kyleduo.switchbutton.SwitchButton;

public class FocusShopSendCouponActivity$$ViewBinder<T extends cn.ke51.manager.modules.coupon.ui.FocusShopSendCouponActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required. findRequiredView fails with an error naming the quoted field when
   * the id is absent from the source, so a layout missing any of these ids stops binding at that
   * point instead of leaving a null field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // mEmptyView is declared as a plain View, so unlike the other fields it is stored without a
    // cast.
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mEmptyText'");
    target.mEmptyText = finder.castView(view, R.id.tv_empty, "field 'mEmptyText'");
    view = finder.findRequiredView(source, R.id.btn_empty, "field 'mEmptyButton'");
    target.mEmptyButton = finder.castView(view, R.id.btn_empty, "field 'mEmptyButton'");
    view = finder.findRequiredView(source, R.id.btn_change_coupon, "field 'mChangeButton'");
    target.mChangeButton = finder.castView(view, R.id.btn_change_coupon, "field 'mChangeButton'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = finder.castView(view, R.id.content, "field 'mContent'");
    view = finder.findRequiredView(source, R.id.load_state_layout, "field 'mLoadStateLayout'");
    target.mLoadStateLayout = finder.castView(view, R.id.load_state_layout, "field 'mLoadStateLayout'");
    view = finder.findRequiredView(source, R.id.ballRectangleView, "field 'mBallRectangleView'");
    target.mBallRectangleView = finder.castView(view, R.id.ballRectangleView, "field 'mBallRectangleView'");
    view = finder.findRequiredView(source, R.id.tv_coupon_price, "field 'mCouponPriceText'");
    target.mCouponPriceText = finder.castView(view, R.id.tv_coupon_price, "field 'mCouponPriceText'");
    view = finder.findRequiredView(source, R.id.tv_coupon_name, "field 'mCouponNameText'");
    target.mCouponNameText = finder.castView(view, R.id.tv_coupon_name, "field 'mCouponNameText'");
    view = finder.findRequiredView(source, R.id.tv_dateline_time, "field 'mDateLineTimeText'");
    target.mDateLineTimeText = finder.castView(view, R.id.tv_dateline_time, "field 'mDateLineTimeText'");
    view = finder.findRequiredView(source, R.id.tv_coupon_number, "field 'mCouponNumberText'");
    target.mCouponNumberText = finder.castView(view, R.id.tv_coupon_number, "field 'mCouponNumberText'");
    view = finder.findRequiredView(source, R.id.tv_coupon_recipients, "field 'mCouponRecipients'");
    target.mCouponRecipients = finder.castView(view, R.id.tv_coupon_recipients, "field 'mCouponRecipients'");
    view = finder.findRequiredView(source, R.id.iv_qr, "field 'mQrImage'");
    target.mQrImage = finder.castView(view, R.id.iv_qr, "field 'mQrImage'");
    view = finder.findRequiredView(source, R.id.tv_over_time, "field 'mOverTimeText'");
    target.mOverTimeText = finder.castView(view, R.id.tv_over_time, "field 'mOverTimeText'");
    // The description names both the field and the click method, so a missing button reports both
    // bindings in the error.
    view = finder.findRequiredView(source, R.id.btn_reget_qr, "field 'mReGetQrButton' and method 'resetQr'");
    target.mReGetQrButton = finder.castView(view, R.id.btn_reget_qr, "field 'mReGetQrButton'");
    // DebouncingOnClickListener ignores a repeat click that arrives before the previous one has
    // been handled, so a quick double tap starts one QR refresh, not two.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.resetQr();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_download_qr, "field 'mDownloadQrButton' and method 'downloadQr'");
    target.mDownloadQrButton = finder.castView(view, R.id.btn_download_qr, "field 'mDownloadQrButton'");
    // Same debounced wiring as the refresh button, so a double tap triggers one save of the QR
    // image.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.downloadQr();
      }
    });
    view = finder.findRequiredView(source, R.id.switchButton, "field 'mSwitchButton'");
    target.mSwitchButton = finder.castView(view, R.id.switchButton, "field 'mSwitchButton'");
  }

  /**
   * Only the fields are nulled. The click listeners set in bind stay on the buttons and keep their
   * reference to the target.
   */
  @Override public void unbind(T target) {
    target.mEmptyView = null;
    target.mEmptyText = null;
    target.mEmptyButton = null;
    target.mChangeButton = null;
    target.mContent = null;
    target.mLoadStateLayout = null;
    target.mBallRectangleView = null;
    target.mCouponPriceText = null;
    target.mCouponNameText = null;
    target.mDateLineTimeText = null;
    target.mCouponNumberText = null;
    target.mCouponRecipients = null;
    target.mQrImage = null;
    target.mOverTimeText = null;
    target.mReGetQrButton = null;
    target.mDownloadQrButton = null;
    target.mSwitchButton = null;
  }
}
