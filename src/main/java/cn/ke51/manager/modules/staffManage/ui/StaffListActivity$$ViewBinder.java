/*
 * Connects StaffListActivity's views to its fields. bind looks up each view by id in the given
 * source, casts it to the field's type and stores it, and gives the empty-state button a click
 * listener that calls addStaffClick. unbind, reached from the activity's onDestroy through
 * ButterKnife.unbind, sets every field back to null.
 */
package cn.ke51.manager.modules.staffManage.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;

public class StaffListActivity$$ViewBinder<T extends cn.ke51.manager.modules.staffManage.ui.StaffListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The text passed with each lookup names the field, so a failure for a missing required view
    // says which field it was.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ballRectangleView, "field 'mBallRectangleView'");
    target.mBallRectangleView = finder.castView(view, R.id.ballRectangleView, "field 'mBallRectangleView'");
    view = finder.findRequiredView(source, R.id.load_state_layout, "field 'mLoadStateLayout'");
    target.mLoadStateLayout = finder.castView(view, R.id.load_state_layout, "field 'mLoadStateLayout'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    // mEmptyView is declared as a plain View, so it is stored without a cast.
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mEmptyText'");
    target.mEmptyText = finder.castView(view, R.id.tv_empty, "field 'mEmptyText'");
    view = finder.findRequiredView(source, R.id.btn_empty, "field 'mEmptyButton' and method 'addStaffClick'");
    target.mEmptyButton = finder.castView(view, R.id.btn_empty, "field 'mEmptyButton'");
    // DebouncingOnClickListener ignores clicks that arrive while an earlier click is still being
    // debounced, so rapid taps on the button do not each call addStaffClick.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.addStaffClick();
        }
      });
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mBallRectangleView = null;
    target.mLoadStateLayout = null;
    target.mEmptyView = null;
    target.mEmptyText = null;
    target.mEmptyButton = null;
  }
}
