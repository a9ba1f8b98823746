/*
 * When ButterKnife binds a record-row holder, this connects its amount, type, time and price
 * fields to their views by id. findRequiredView fails if an id is missing from the row layout, and
 * castView gives each field its declared TextView type. unbind nulls every field so the recycled
 * holder lets go of those views.
 */
package cn.ke51.manager.modules.customer.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class ConsumeRecordAdapter$ViewHolder$$ViewBinder<T extends ConsumeRecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.amount, "field 'amount'");
    target.amount = finder.castView(view, R.id.amount, "field 'amount'");
    view = finder.findRequiredView(source, R.id.type, "field 'type'");
    target.type = finder.castView(view, R.id.type, "field 'type'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
  }

  @Override
  public void unbind(T target) {
    target.amount = null;
    target.type = null;
    target.time = null;
    target.price = null;
  }
}
