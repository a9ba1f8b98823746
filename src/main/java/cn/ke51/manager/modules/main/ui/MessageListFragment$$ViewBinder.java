/*
 * Copies the views with the ids ptrFrameLayout, message_list, empty_view and tv_empty from the
 * source into MessageListFragment's fields, casting each one to its field's type. unbind clears
 * all four fields again. findRequiredView fails with the quoted field description when an id is
 * missing, so the layout must contain all four ids.
 */
package cn.ke51.manager.modules.main.ui;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.EmptyViewRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class MessageListFragment$$ViewBinder<T extends cn.ke51.manager.modules.main.ui.MessageListFragment> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, T target, Object source) {
    target.mPtrFrameLayout = (PtrFrameLayout) finder.castView((View) finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'"), R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    target.mMessageList = (EmptyViewRecyclerView) finder.castView((View) finder.findRequiredView(source, R.id.message_list, "field 'mMessageList'"), R.id.message_list, "field 'mMessageList'");
    // mEmptyView is declared as a plain View, so this lookup needs no castView step.
    target.mEmptyView = (View) finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
    target.mEmptyText = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_empty, "field 'mEmptyText'"), R.id.tv_empty, "field 'mEmptyText'");
  }

  @Override
  public void unbind(T target) {
    // After these fields are cleared, code that runs later sees null; the fragment's delayed
    // auto-refresh runnables check for this.
    target.mPtrFrameLayout = null;
    target.mMessageList = null;
    target.mEmptyView = null;
    target.mEmptyText = null;
  }
}
