/*
 * Connects a ProductListActivity's view fields to its layout and sends two clicks to its methods.
 * bind looks up each required id in source and casts it to the field's type; ButterKnife's
 * findRequiredView throws if an id is missing. The empty-state button calls addProduct and the
 * search row calls onViewClicked, each through a DebouncingOnClickListener that drops rapid repeat
 * clicks. unbind sets the same six fields to null but leaves the click listeners on the views.
 */
package cn.ke51.manager.modules.productManage.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.EmptyViewRecyclerView;
import cn.ke51.manager.widget.filterView.FilterView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class ProductListActivity$$ViewBinder<T extends ProductListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mFilterView = finder.castView((View) finder.findRequiredView(source, R.id.filterView, "field 'mFilterView'"), R.id.filterView, "field 'mFilterView'");
    target.mPtrFrameLayout = finder.castView((View) finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'"), R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
    // mEmptyView is declared as a plain View, so it needs no cast.
    target.mEmptyView = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyText = finder.castView((View) finder.findRequiredView(source, R.id.tv_empty, "field 'mEmptyText'"), R.id.tv_empty, "field 'mEmptyText'");
    View view;
    // A single lookup serves both the field and its click handler.
    view = finder.findRequiredView(source, R.id.btn_empty, "field 'mEmptyButton' and method 'addProduct'");
    target.mEmptyButton = finder.castView(view, R.id.btn_empty, "field 'mEmptyButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.addProduct();
      }
    });
    // The search row gets only a click handler and has no field in the activity.
    view = finder.findRequiredView(source, R.id.rl_search, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override public void unbind(T target) {
    target.mFilterView = null;
    target.mPtrFrameLayout = null;
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mEmptyText = null;
    target.mEmptyButton = null;
  }
}
