/*
 * Fills the view fields of CustomerSearchActivity by finding each id in the given source and
 * casting it to the field's type, and routes clicks on the search button to the activity's
 * onClick. findRequiredView fails when an id is missing from the layout. unbind sets the fields
 * back to null.
 */
package cn.ke51.manager.modules.customer.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;

public class CustomerSearchActivity$$ViewBinder<T extends CustomerSearchActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolBar'");
    target.mToolBar = finder.castView(view, R.id.toolbar, "field 'mToolBar'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'mSearchEditText'");
    target.mSearchEditText = finder.castView(view, R.id.et_search, "field 'mSearchEditText'");
    view = finder.findRequiredView(source, R.id.btn_search, "field 'mSearchButton' and method 'onClick'");
    target.mSearchButton = finder.castView(view, R.id.btn_search, "field 'mSearchButton'");
    // The debouncing listener suppresses quick repeated taps before forwarding the click to
    // target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = finder.castView(view, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
  }

  /**
   * Called from the activity's onDestroy through ButterKnife.unbind, this drops the view
   * references; the button's click listener is not removed.
   */
  @Override public void unbind(T target) {
    target.mToolBar = null;
    target.mRecyclerView = null;
    target.mSearchEditText = null;
    target.mSearchButton = null;
    target.mPtrFrameLayout = null;
  }
}
