/*
 * Connects SelectTableActivity's view fields to its layout. bind looks up the recycler list, the
 * ball animation view and the load-state layout by id in the given source, casts each to its field
 * type and stores it on the target. unbind sets all three fields back to null. The field
 * description strings are passed along for the message used when a required view is missing or has
 * the wrong type.
 */
package cn.ke51.manager.modules.printer.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;

public class SelectTableActivity$$ViewBinder<T extends cn.ke51.manager.modules.printer.ui.SelectTableActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.ballRectangleView, "field 'mBallRectangleView'");
    target.mBallRectangleView = (BallRectangleView) finder.castView(view, R.id.ballRectangleView, "field 'mBallRectangleView'");
    view = finder.findRequiredView(source, R.id.load_state_layout, "field 'mLoadStateLayout'");
    target.mLoadStateLayout = (RelativeLayout) finder.castView(view, R.id.load_state_layout, "field 'mLoadStateLayout'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mBallRectangleView = null;
    target.mLoadStateLayout = null;
  }
}
