/*
 * Binds eight views from the activity's layout to its fields, failing if any id is missing. It
 * wires the icon and the edit button to editImage and editPromotion through debouncing click
 * listeners, and unbind nulls every field again.
 */
package cn.ke51.manager.modules.promotion.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;

public class PromotionDetailActivity$$ViewBinder<T extends PromotionDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'mTitleTextView'");
    target.mTitleTextView = (TextView) finder.castView(view, R.id.title, "field 'mTitleTextView'");
    view = finder.findRequiredView(source, R.id.sub_title, "field 'mSubTitleTextView'");
    target.mSubTitleTextView = (TextView) finder.castView(view, R.id.sub_title, "field 'mSubTitleTextView'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    // One view receives both the field and a click handler, so the description string names both
    // for error messages.
    view = finder.findRequiredView(source, R.id.icon, "field 'mIcon' and method 'editImage'");
    target.mIcon = (ImageView) finder.castView(view, R.id.icon, "field 'mIcon'");
    // DebouncingOnClickListener drops a click that follows another too closely, so a double tap
    // does not open two dialogs or screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.editImage();
      }
    });
    view = finder.findRequiredView(source, R.id.btn_edit, "field 'mEditButton' and method 'editPromotion'");
    target.mEditButton = (Button) finder.castView(view, R.id.btn_edit, "field 'mEditButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.editPromotion();
      }
    });
    view = finder.findRequiredView(source, R.id.load_state_layout, "field 'mLoadStateLayout'");
    target.mLoadStateLayout = (RelativeLayout) finder.castView(view, R.id.load_state_layout, "field 'mLoadStateLayout'");
    view = finder.findRequiredView(source, R.id.ballRectangleView, "field 'mBallRectangleView'");
    target.mBallRectangleView = (BallRectangleView) finder.castView(view, R.id.ballRectangleView, "field 'mBallRectangleView'");
    view = finder.findRequiredView(source, R.id.content, "field 'mContent'");
    target.mContent = (LinearLayout) finder.castView(view, R.id.content, "field 'mContent'");
  }

  /**
   * Called through ButterKnife.unbind in the activity's onDestroy so the activity releases its
   * view references.
   */
  @Override public void unbind(T target) {
    target.mTitleTextView = null;
    target.mSubTitleTextView = null;
    target.mRecyclerView = null;
    target.mIcon = null;
    target.mEditButton = null;
    target.mLoadStateLayout = null;
    target.mBallRectangleView = null;
    target.mContent = null;
  }
}
