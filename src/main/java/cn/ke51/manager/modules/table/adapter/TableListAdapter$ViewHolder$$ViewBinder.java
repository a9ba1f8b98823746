/*
 * Fills the name and status text views of a TableListAdapter.ViewHolder from the table_name and
 * table_status ids and clears both on unbind; a missing id makes findRequiredView fail with the
 * quoted field name.
 */
package cn.ke51.manager.modules.table.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class TableListAdapter$ViewHolder$$ViewBinder<T extends TableListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.table_name, "field 'name'");
    target.name = finder.<TextView>castView(view, R.id.table_name, "field 'name'");
    view = finder.findRequiredView(source, R.id.table_status, "field 'status'");
    target.status = finder.<TextView>castView(view, R.id.table_status, "field 'status'");
  }

  @Override
  public void unbind(T target) {
    target.name = null;
    target.status = null;
  }
}
