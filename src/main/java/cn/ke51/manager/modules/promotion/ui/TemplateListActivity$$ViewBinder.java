/*
 * Looks up the template list's recycler view, load-state layout and loading animation by id, casts
 * each to its field type and stores it on the activity. unbind sets the three fields back to null.
 */
package cn.ke51.manager.modules.promotion.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class TemplateListActivity$$ViewBinder<T extends TemplateListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required, so the layout being bound must contain all three ids or binding
    // fails.
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.load_state_layout, "field 'mLoadStateLayout'");
    target.mLoadStateLayout = finder.castView(view, R.id.load_state_layout, "field 'mLoadStateLayout'");
    view = finder.findRequiredView(source, R.id.ballRectangleView, "field 'mBallRectangleView'");
    target.mBallRectangleView = finder.castView(view, R.id.ballRectangleView, "field 'mBallRectangleView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mLoadStateLayout = null;
    target.mBallRectangleView = null;
  }
}
