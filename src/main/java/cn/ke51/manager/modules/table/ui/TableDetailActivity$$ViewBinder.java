/*
 * Binds the five views of TableDetailActivity by id and requires each one, so a layout missing any
 * of them fails during bind with the quoted field name in the message. Only btn_look_order gets a
 * click handler here, a debouncing listener that calls onViewClicked. The long press on bg_qr is
 * set up in the activity itself.
 */
package cn.ke51.manager.modules.table.ui;

import android.view.View;

public class TableDetailActivity$$ViewBinder<T extends cn.ke51.manager.modules.table.ui.TableDetailActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, cn.ke51.manager.R.id.qr_image, "field 'mQrImage'");
    target.mQrImage = finder.castView(view, cn.ke51.manager.R.id.qr_image, "field 'mQrImage'");
    view = finder.findRequiredView(source, cn.ke51.manager.R.id.name, "field 'name'");
    target.name = finder.castView(view, cn.ke51.manager.R.id.name, "field 'name'");
    view = finder.findRequiredView(source, cn.ke51.manager.R.id.table_name, "field 'mTableName'");
    target.mTableName = finder.castView(view, cn.ke51.manager.R.id.table_name, "field 'mTableName'");
    view = finder.findRequiredView(source, cn.ke51.manager.R.id.bg_qr, "field 'bg_qr'");
    target.bg_qr = finder.castView(view, cn.ke51.manager.R.id.bg_qr, "field 'bg_qr'");
    view = finder.findRequiredView(source, cn.ke51.manager.R.id.btn_look_order, "field 'btnLookOrder' and method 'onViewClicked'");
    target.btnLookOrder = finder.castView(view, cn.ke51.manager.R.id.btn_look_order, "field 'btnLookOrder'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked();
        }
      });
  }

  /**
   * Runs through ButterKnife.unbind in onDestroy. It nulls the references but leaves the listeners
   * on the views.
   */
  @Override public void unbind(T target) {
    target.mQrImage = null;
    target.name = null;
    target.mTableName = null;
    target.bg_qr = null;
    target.btnLookOrder = null;
  }
}
