/*
 * Looks up the industry RecyclerView, the BallRectangleView shown while loading and the load-state
 * layout that holds it, and casts each into IndustryListActivity's fields; unbind sets all three
 * back to null. IndustryListActivity calls ButterKnife.unbind in onDestroy, which is why its
 * delayed loader checks mLoadStateLayout for null.
 */
package cn.ke51.manager.modules.loginAndReg.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;

public class IndustryListActivity$$ViewBinder<T extends IndustryListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.industryRecyclerView, "field 'mIndustryRecyclerView'");
    target.mIndustryRecyclerView = finder.castView(view, R.id.industryRecyclerView, "field 'mIndustryRecyclerView'");
    view = finder.findRequiredView(source, R.id.ballRectangleView, "field 'mBallRectangleView'");
    target.mBallRectangleView = finder.castView(view, R.id.ballRectangleView, "field 'mBallRectangleView'");
    view = finder.findRequiredView(source, R.id.load_state_layout, "field 'mLoadStateLayout'");
    target.mLoadStateLayout = finder.castView(view, R.id.load_state_layout, "field 'mLoadStateLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mIndustryRecyclerView = null;
    target.mBallRectangleView = null;
    target.mLoadStateLayout = null;
  }
}
