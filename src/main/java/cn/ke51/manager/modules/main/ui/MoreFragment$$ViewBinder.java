/*
 * Binds MoreFragment's recyclerView, ptrFrameLayout and tv_tips views to its fields and sends
 * clicks on tv_tips to onViewClicked. unbind clears the three fields. All three ids must exist in
 * the layout, or findRequiredView fails and names the missing field.
 */
package cn.ke51.manager.modules.main.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MoreFragment$$ViewBinder<T extends cn.ke51.manager.modules.main.ui.MoreFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    target.mRecyclerView = (RecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
    target.mPtrFrameLayout = (PtrFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'"), R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    View view;
    // tv_tips is looked up once, and the same view serves both the field and the click listener.
    view = (View) finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips' and method 'onViewClicked'");
    target.tvTips = (TextView) finder.castView(view, R.id.tv_tips, "field 'tvTips'");
    // The debouncing listener ignores rapid repeat clicks, so a quick double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind(T target) {
    target.mRecyclerView = null;
    target.mPtrFrameLayout = null;
    // Once tvTips is null, setShopInfo returns before touching the tips view.
    target.tvTips = null;
  }
}
