/*
 * Looks up the three views of BankListActivity's layout by id, casts them to the field types and
 * stores them on the activity. findRequiredView receives the field name so it can report which
 * binding failed; unbind nulls the same fields.
 */
package cn.ke51.manager.modules.shopAuth.ui;

import android.view.View;

import cn.ke51.manager.R;

public class BankListActivity$$ViewBinder<T extends cn.ke51.manager.modules.shopAuth.ui.BankListActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ballRectangleView, "field 'mBallRectangleView'");
    target.mBallRectangleView = finder.castView(view, R.id.ballRectangleView, "field 'mBallRectangleView'");
    view = finder.findRequiredView(source, R.id.load_state_layout, "field 'mLoadStateLayout'");
    target.mLoadStateLayout = finder.castView(view, R.id.load_state_layout, "field 'mLoadStateLayout'");
  }

  /**
   * This runs through ButterKnife.unbind in onDestroy and drops the activity's references to its
   * views.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mBallRectangleView = null;
    target.mLoadStateLayout = null;
  }
}
