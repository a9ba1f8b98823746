/*
 * Copies the views of the withdraw-way layout into the activity's fields and wires the empty-state
 * button to the activity's add method. bind must run before the activity touches those fields, and
 * unbind clears them again.
 */
package cn.ke51.manager.modules.withdraw.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.EmptyViewRecyclerView;

public class WithDrawWayActivity$$ViewBinder<T extends WithDrawWayActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = (EmptyViewRecyclerView) finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mEmptyText'");
    target.mEmptyText = (TextView) finder.castView(view, R.id.tv_empty, "field 'mEmptyText'");
    // The description names both the field and the add method, so a missing btn_empty view fails
    // binding with one message covering both uses.
    view = finder.findRequiredView(source, R.id.btn_empty, "field 'mEmptyButton' and method 'add'");
    target.mEmptyButton = (Button) finder.castView(view, R.id.btn_empty, "field 'mEmptyButton'");
    // The debouncing listener ignores a click that follows another too quickly, so a rapid double
    // tap calls add only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.add();
      }
    });
  }

  /**
   * Nulls every bound field so the activity keeps no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mEmptyText = null;
    target.mEmptyButton = null;
  }
}
