/*
 * Connects RandomReduceActivity to its layout. bind finds each required view by id, casts it to
 * the field's type and assigns it straight into the activity's package-visible fields, then wires
 * the save button to target.save(). ButterKnife throws when a required view is missing, and the
 * string passed with each lookup names the field in that error. unbind nulls the six view fields
 * but leaves the save button's listener in place.
 */
package cn.ke51.manager.modules.randomReduce;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;

public class RandomReduceActivity$$ViewBinder<T extends RandomReduceActivity>  implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.switchButton, "field 'mSwitchButton'");
    target.mSwitchButton = finder.castView(view, R.id.switchButton, "field 'mSwitchButton'");
    view = finder.findRequiredView(source, R.id.eet_sum, "field 'mSumEditText'");
    target.mSumEditText = finder.castView(view, R.id.eet_sum, "field 'mSumEditText'");
    view = finder.findRequiredView(source, R.id.eet_max_reduce, "field 'mMaxReduceEditText'");
    target.mMaxReduceEditText = finder.castView(view, R.id.eet_max_reduce, "field 'mMaxReduceEditText'");
    view = finder.findRequiredView(source, R.id.discount_content, "field 'mDiscountContent'");
    target.mDiscountContent = finder.castView(view, R.id.discount_content, "field 'mDiscountContent'");
    view = finder.findRequiredView(source, R.id.load_state_layout, "field 'mLoadStateLayout'");
    target.mLoadStateLayout = finder.castView(view, R.id.load_state_layout, "field 'mLoadStateLayout'");
    view = finder.findRequiredView(source, R.id.ballRectangleView, "field 'mBallRectangleView'");
    target.mBallRectangleView = finder.castView(view, R.id.ballRectangleView, "field 'mBallRectangleView'");
    // The save button has no field; it is looked up only to attach the click handler.
    view = finder.findRequiredView(source, R.id.btn_save, "method 'save'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View clickedView
        ) {
          target.save();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mSwitchButton = null;
    target.mSumEditText = null;
    target.mMaxReduceEditText = null;
    target.mDiscountContent = null;
    target.mLoadStateLayout = null;
    target.mBallRectangleView = null;
  }
}
