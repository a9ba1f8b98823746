/*
 * Binds the customer list fragment's views by resource id into its fields, casting each one to the
 * field's declared type. It also routes taps on the search row to the fragment's onViewClicked.
 * unbind clears the five view fields so the fragment keeps no views once its view is gone.
 */
package cn.ke51.manager.modules.main.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;

public class CustomerListFragment$$ViewBinder<T extends CustomerListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is absent from the layout; the quoted field name goes into
    // that error message.
    view = finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = finder.castView(view, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.sortView, "field 'mSortView'");
    target.mSortView = finder.castView(view, R.id.sortView, "field 'mSortView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    // mEmptyView is declared as a plain View, so the found view is assigned without a cast.
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mEmptyText'");
    target.mEmptyText = finder.castView(view, R.id.tv_empty, "field 'mEmptyText'");
    view = finder.findRequiredView(source, R.id.rl_search, "method 'onViewClicked'");
    // ButterKnife's debouncing listener ignores further clicks until the main thread re-enables
    // it, so a quick double tap starts the search screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    // Only the view fields are nulled here; the click listener set in bind is left on its view.
    target.mPtrFrameLayout = null;
    target.mRecyclerView = null;
    target.mSortView = null;
    target.mEmptyView = null;
    target.mEmptyText = null;
  }
}
