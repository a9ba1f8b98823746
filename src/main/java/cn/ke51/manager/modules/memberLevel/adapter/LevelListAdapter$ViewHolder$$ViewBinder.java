/*
 * Connects a LevelListAdapter.ViewHolder to its row views by id, and clears those references again
 * on unbind.
 */
package cn.ke51.manager.modules.memberLevel.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class LevelListAdapter$ViewHolder$$ViewBinder<T extends LevelListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted field description when the id is missing, so both
    // views are mandatory.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.discount, "field 'discount'");
    target.discount = finder.castView(view, R.id.discount, "field 'discount'");
  }

  @Override
  public void unbind(T target) {
    target.name = null;
    target.discount = null;
  }
}
