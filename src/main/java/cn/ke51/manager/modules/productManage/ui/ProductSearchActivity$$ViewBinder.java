/*
 * Connects ProductSearchActivity to its layout. bind looks up the toolbar, list, search field,
 * search button and pull-to-refresh frame by id and stores each one in the matching field. unbind
 * clears those same five fields. The search button also gets a debouncing click listener that
 * forwards clicks to the activity's onClick.
 */
package cn.ke51.manager.modules.productManage.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;

public class ProductSearchActivity$$ViewBinder<T extends ProductSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    // findRequiredView fails with an error naming the field when the id is not in the layout, so
    // all five ids used here must exist in the activity's content view.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.toolbar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'mSearchEditText'");
    target.mSearchEditText = finder.castView(view, R.id.et_search, "field 'mSearchEditText'");
    view = finder.findRequiredView(source, R.id.btn_search, "field 'mSearchButton' and method 'onClick'");
    target.mSearchButton = finder.castView(view, R.id.btn_search, "field 'mSearchButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = finder.castView(view, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
  }

  @Override public void unbind(T target) {
    target.mToolBar = null;
    target.mRecyclerView = null;
    target.mSearchEditText = null;
    target.mSearchButton = null;
    target.mPtrFrameLayout = null;
  }
}
