/*
 * Binds SpecListActivity's RecyclerView field to the recyclerView id in its layout and clears it
 * again on unbind. A missing id makes bind fail with an error naming the field.
 */
package cn.ke51.manager.modules.productManage.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class SpecListActivity$$ViewBinder<T extends SpecListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
    target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
  }

  @Override public void unbind(T target) {
    target.mRecyclerView = null;
  }
}
