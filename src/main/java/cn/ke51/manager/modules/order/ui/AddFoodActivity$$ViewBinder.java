/*
 * Copies views from a layout into the five annotated fields of an AddFoodActivity, and clears them
 * again afterwards. bind looks up each id in source through the finder, casts the view to the
 * field's type and assigns it. unbind sets every one of those fields back to null, so the views
 * must not be used after it runs.
 */
package cn.ke51.manager.modules.order.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.EmptyViewRecyclerView;
import cn.ke51.manager.widget.filterView.FilterView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class AddFoodActivity$$ViewBinder<T extends AddFoodActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.filterView, "field 'mFilterView'");
    target.mFilterView = finder.castView(view, R.id.filterView, "field 'mFilterView'");
    view = finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = finder.castView(view, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    // The empty view field is declared as a plain View, so no cast is needed.
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mEmptyText'");
    target.mEmptyText = finder.castView(view, R.id.tv_empty, "field 'mEmptyText'");
  }

  @Override
  public void unbind(T target) {
    target.mFilterView = null;
    target.mPtrFrameLayout = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mEmptyText = null;
  }
}
