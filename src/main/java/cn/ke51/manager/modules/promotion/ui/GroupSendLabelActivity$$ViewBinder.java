/*
 * Connects the label_list view to GroupSendLabelActivity.labelList on bind and clears that field
 * on unbind.
 */
package cn.ke51.manager.modules.promotion.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.EmptyViewRecyclerView;

public class GroupSendLabelActivity$$ViewBinder<T extends GroupSendLabelActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails, naming the field in its message, when the layout has no label_list
    // view.
    view = finder.findRequiredView(source, R.id.label_list, "field 'labelList'");
    target.labelList = finder.<EmptyViewRecyclerView>castView(view, R.id.label_list, "field 'labelList'");
  }

  @Override public void unbind(T target) {
    target.labelList = null;
  }
}
