/*
 * Connects one DinnerEditActivity to its inflated layout: bind looks up each view by resource id
 * in source, casts it and stores it in the matching target field, then sets click listeners that
 * call target's methods. unbind sets every one of those fields back to null, so bind has to run
 * again before the fields are used. The string given with each lookup only names the field or
 * method in the error that findRequiredView raises when the id is absent from the layout.
 */
package cn.ke51.manager.modules.order.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;

/**
 * Binds DinnerEditActivity's list, shop title, delete label and empty-state views by resource id,
 * and sends clicks on the delete label to delete and on the empty-state button to emptyBtnClick.
 */
public class DinnerEditActivity$$ViewBinder<T extends cn.ke51.manager.modules.order.ui.DinnerEditActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.title_shop_name, "field 'title_shop_name'");
    target.title_shop_name = finder.castView(view, R.id.title_shop_name, "field 'title_shop_name'");
    view = finder.findRequiredView(source, R.id.delete, "field 'mDeleteText' and method 'delete'");
    target.mDeleteText = finder.castView(view, R.id.delete, "field 'mDeleteText'");
    // DebouncingOnClickListener ignores clicks that follow too closely on one already handled, so
    // a quick double tap runs delete only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.delete();
        }
      });
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    // The empty-state container is stored as a plain View, so no cast is needed.
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mEmptyText'");
    target.mEmptyText = finder.castView(view, R.id.tv_empty, "field 'mEmptyText'");
    view = finder.findRequiredView(source, R.id.btn_empty, "field 'mEmptyButton' and method 'emptyBtnClick'");
    target.mEmptyButton = finder.castView(view, R.id.btn_empty, "field 'mEmptyButton'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(
          View p0
        ) {
          target.emptyBtnClick();
        }
      });
  }

  /**
   * The click listeners set in bind stay on the views, which are dropped along with the layout.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.title_shop_name = null;
    target.mDeleteText = null;
    target.mEmptyView = null;
    target.mEmptyText = null;
    target.mEmptyButton = null;
  }
}
