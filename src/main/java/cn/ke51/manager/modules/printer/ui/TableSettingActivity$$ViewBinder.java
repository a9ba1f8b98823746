/*
 * Connects TableSettingActivity's view fields to its layout. bind finds the two radio buttons, the
 * radio group, the tip text and the recycler list by id in the source, casts each to its field
 * type and assigns it to the target. unbind resets all five fields to null. The field names passed
 * along are used in the message when a required view cannot be found or cast.
 */
package cn.ke51.manager.modules.printer.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class TableSettingActivity$$ViewBinder<T extends cn.ke51.manager.modules.printer.ui.TableSettingActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.all_table, "field 'allTable'");
    target.allTable = (RadioButton) finder.castView(view, R.id.all_table, "field 'allTable'");
    view = finder.findRequiredView(source, R.id.part_table, "field 'partTable'");
    target.partTable = (RadioButton) finder.castView(view, R.id.part_table, "field 'partTable'");
    view = finder.findRequiredView(source, R.id.table_group, "field 'tableGroup'");
    target.tableGroup = (RadioGroup) finder.castView(view, R.id.table_group, "field 'tableGroup'");
    view = finder.findRequiredView(source, R.id.table_tip, "field 'tableTip'");
    target.tableTip = (TextView) finder.castView(view, R.id.table_tip, "field 'tableTip'");
    view = finder.findRequiredView(source, R.id.recyclerView, "field 'recyclerView'");
    target.recyclerView = (RecyclerView) finder.castView(view, R.id.recyclerView, "field 'recyclerView'");
  }

  /**
   * TableSettingActivity calls this from onDestroy, so its view fields are null from then on.
   */
  @Override public void unbind(T target) {
    target.allTable = null;
    target.partTable = null;
    target.tableGroup = null;
    target.tableTip = null;
    target.recyclerView = null;
  }
}
