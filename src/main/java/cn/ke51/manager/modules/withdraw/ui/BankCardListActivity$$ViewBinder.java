/*
 * Binds the bank card activity's list, empty view, empty text and empty-state button by resource
 * id, and routes clicks on that button to the activity's addBankCard. findRequiredView fails on
 * any id absent from the source. unbind nulls the same four fields, so the activity keeps no view
 * references after teardown.
 */
package cn.ke51.manager.modules.withdraw.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.EmptyViewRecyclerView;

public class BankCardListActivity$$ViewBinder<T extends BankCardListActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.<EmptyViewRecyclerView>castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyView = view;
    view = finder.findRequiredView(source, R.id.tv_empty, "field 'mEmptyText'");
    target.mEmptyText = finder.<TextView>castView(view, R.id.tv_empty, "field 'mEmptyText'");
    // The one view found here is stored as mEmptyButton and also gets the click listener.
    // DebouncingOnClickListener drops rapid repeat clicks, so a double tap opens the add screen
    // only once.
    view = finder.findRequiredView(source, R.id.btn_empty, "field 'mEmptyButton' and method 'addBankCard'");
    target.mEmptyButton = finder.<Button>castView(view, R.id.btn_empty, "field 'mEmptyButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addBankCard();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mEmptyView = null;
    target.mEmptyText = null;
    target.mEmptyButton = null;
  }
}
