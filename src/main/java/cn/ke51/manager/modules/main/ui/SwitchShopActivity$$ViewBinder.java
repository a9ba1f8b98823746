/*
 * Finds SwitchShopActivity's recycler view, loading animation and load-state layout by id and
 * assigns them to its fields when onCreate calls ButterKnife.bind. unbind, reached from onDestroy,
 * sets all three back to null.
 */
package cn.ke51.manager.modules.main.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;

public class SwitchShopActivity$$ViewBinder<T extends SwitchShopActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // If any of these ids is missing from activity_switch_shop, the bind fails at once and names
    // the field, instead of leaving a null view for later code to hit.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ballRectangleView, "field 'mBallRectangleView'");
    target.mBallRectangleView = finder.castView(view, R.id.ballRectangleView, "field 'mBallRectangleView'");
    view = finder.findRequiredView(source, R.id.load_state_layout, "field 'mLoadStateLayout'");
    target.mLoadStateLayout = finder.castView(view, R.id.load_state_layout, "field 'mLoadStateLayout'");
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mBallRectangleView = null;
    target.mLoadStateLayout = null;
  }
}
