/*
 * Binds the record list screen's five view fields from the inflated layout and clears them on
 * unbind.
 */
package cn.ke51.manager.modules.withdraw.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class WithDrawRecordActivity$$ViewBinder<T extends WithDrawRecordActivity>
    implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Every lookup is required, so a layout that lacks any of these IDs fails in bind with the
    // quoted field description.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.load_state_layout, "field 'mLoadStateLayout'");
    target.mLoadStateLayout = finder.castView(view, R.id.load_state_layout, "field 'mLoadStateLayout'");
    view = finder.findRequiredView(source, R.id.ballRectangleView, "field 'mBallRectangleView'");
    target.mBallRectangleView = finder.castView(view, R.id.ballRectangleView, "field 'mBallRectangleView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    // mEmptyView is declared as a plain View, so the found view is assigned directly with no cast.
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mEmptyText'");
    target.mEmptyText = finder.castView(view, R.id.tv_empty, "field 'mEmptyText'");
  }

  /**
   * Clearing the fields drops the activity's references to its views.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mLoadStateLayout = null;
    target.mBallRectangleView = null;
    target.mEmptyView = null;
    target.mEmptyText = null;
  }
}
