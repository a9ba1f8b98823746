/*
 * Binds MemberCardListActivity's grid, loading indicator and empty-state views by id, and makes a
 * click on the empty view's button call addMemberCardClick(). Every lookup is required, so a
 * layout missing any of these ids fails at bind time. unbind clears the same six fields.
 */
package cn.ke51.manager.modules.recharge.ui;

import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.EmptyViewRecyclerView;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;

public class MemberCardListActivity$$ViewBinder<T extends MemberCardListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.load_state_layout, "field 'mLoadStateLayout'");
    target.mLoadStateLayout = finder.castView(view, R.id.load_state_layout, "field 'mLoadStateLayout'");
    view = finder.findRequiredView(source, R.id.ballRectangleView, "field 'mBallRectangleView'");
    target.mBallRectangleView = finder.castView(view, R.id.ballRectangleView, "field 'mBallRectangleView'");
    // Stored as a plain View with no cast, because the activity only changes its visibility and
    // hands it to the recycler view.
    target.mEmptyView = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mEmptyText'");
    target.mEmptyText = finder.castView(view, R.id.tv_empty, "field 'mEmptyText'");
    // The button is stored as a field and also gets a click listener.
    view = finder.findRequiredView(source, R.id.btn_empty, "field 'mEmptyButton' and method 'addMemberCardClick'");
    target.mEmptyButton = finder.castView(view, R.id.btn_empty, "field 'mEmptyButton'");
    // DebouncingOnClickListener ignores clicks that arrive too soon after the previous one, so a
    // rapid double tap does not open the add screen twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addMemberCardClick();
      }
    });
  }

  /**
   * Reached through ButterKnife.unbind in the activity's onDestroy.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mLoadStateLayout = null;
    target.mBallRectangleView = null;
    target.mEmptyView = null;
    target.mEmptyText = null;
    target.mEmptyButton = null;
  }
}
