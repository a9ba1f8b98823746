/*
 * Connects three views of GroupSendRecordActivity to its fields on bind, each looked up by id, and
 * sets all three fields to null on unbind.
 */
package cn.ke51.manager.modules.promotion.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;

public class GroupSendRecordActivity$$ViewBinder<T extends GroupSendRecordActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each findRequiredView fails, naming the field, if the layout lacks that id; the view found
    // is then cast to the field's type.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<RecyclerView>castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.load_state_layout, "field 'mLoadStateLayout'");
    target.mLoadStateLayout = finder.<RelativeLayout>castView(view, R.id.load_state_layout, "field 'mLoadStateLayout'");
    view = finder.findRequiredView(source, R.id.ballRectangleView, "field 'mBallRectangleView'");
    target.mBallRectangleView = finder.<BallRectangleView>castView(view, R.id.ballRectangleView, "field 'mBallRectangleView'");
  }

  @Override public void unbind(T target) {
    // Cleared so the activity holds no view references after unbinding.
    target.mRecyclerView = null;
    target.mLoadStateLayout = null;
    target.mBallRectangleView = null;
  }
}
