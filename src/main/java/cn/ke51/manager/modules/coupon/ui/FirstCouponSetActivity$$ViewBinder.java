/*
 * Binds the coupon setup screen's views and click handlers to its activity. bind looks up each
 * required view in source by resource id, casts it into the matching field of target, and attaches
 * debounced listeners that call the target's handler methods. unbind nulls the stored view fields.
 * bind must run before any of these fields are read.
 */
package cn.ke51.manager.modules.coupon.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.RatioImageView;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;

import com.kyleduo.switchbutton.SwitchButton;

public class FirstCouponSetActivity$$ViewBinder<T extends FirstCouponSetActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView raises an error if the id is missing from the layout, and the description
    // string names the field and method in that error.
    view = (View) finder.findRequiredView(source, R.id.iv_posters, "field 'mPostersImage' and method 'PosterImageClick'");
    target.mPostersImage = (RatioImageView) finder.castView(view, R.id.iv_posters, "field 'mPostersImage'");
    // DebouncingOnClickListener drops a tap that arrives before the previous one has been handled,
    // so one quick double tap opens the confirm dialog only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.PosterImageClick();
      }
    });
    // The roll-up image is bound like the poster: stored in a field and given a click handler.
    view = (View) finder.findRequiredView(source, R.id.iv_roll_up, "field 'mRollUpImage' and method 'rollUpImageClick'");
    target.mRollUpImage = (RatioImageView) finder.castView(view, R.id.iv_roll_up, "field 'mRollUpImage'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.rollUpImageClick();
      }
    });
    // Views with no click handler are looked up and cast in one step.
    target.mSwitchButton = (SwitchButton) finder.castView((View) finder.findRequiredView(source, R.id.switchButton, "field 'mSwitchButton'"), R.id.switchButton, "field 'mSwitchButton'");
    target.mCouponSelectText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_coupon_select, "field 'mCouponSelectText'"), R.id.tv_coupon_select, "field 'mCouponSelectText'");
    target.mLoadStateLayout = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.load_state_layout, "field 'mLoadStateLayout'"), R.id.load_state_layout, "field 'mLoadStateLayout'");
    target.mBallRectangleView = (BallRectangleView) finder.castView((View) finder.findRequiredView(source, R.id.ballRectangleView, "field 'mBallRectangleView'"), R.id.ballRectangleView, "field 'mBallRectangleView'");
    target.mCouponSetContent = (ScrollView) finder.castView((View) finder.findRequiredView(source, R.id.first_coupon_set_content, "field 'mCouponSetContent'"), R.id.first_coupon_set_content, "field 'mCouponSetContent'");
    // The coupon row and the save button are bound only for clicks, so no field keeps them and
    // unbind has nothing to clear for them.
    view = (View) finder.findRequiredView(source, R.id.rl_coupon_select, "method 'couponSelectClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.couponSelectClick();
      }
    });
    view = (View) finder.findRequiredView(source, R.id.btn_save, "method 'save'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.save();
      }
    });
  }

  /**
   * Only the seven view fields are cleared; the click listeners stay attached to their views.
   */
  @Override public void unbind(T target) {
    target.mPostersImage = null;
    target.mRollUpImage = null;
    target.mSwitchButton = null;
    target.mCouponSelectText = null;
    target.mLoadStateLayout = null;
    target.mBallRectangleView = null;
    target.mCouponSetContent = null;
  }
}
