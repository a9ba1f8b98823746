/*
 * Looks up the six row views of a RechargeRecordAdapter.ViewHolder by id, in the order image,
 * name, tel, amount, price, time, and casts each into the matching field. A missing id makes
 * ButterKnife throw with the field name passed here. unbind sets all six back to null, after which
 * onBindViewHolder must not run on that holder.
 */
package cn.ke51.manager.modules.recharge.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class RechargeRecordAdapter$ViewHolder$$ViewBinder<T extends RechargeRecordAdapter.ViewHolder>  implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // castView casts to whatever type the target field declares, so if the layout's view type does
    // not match the field, binding fails at this point.
    view = finder.findRequiredView(source, R.id.image, "field 'image'");
    target.image = finder.castView(view, R.id.image, "field 'image'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.tel, "field 'tel'");
    target.tel = finder.castView(view, R.id.tel, "field 'tel'");
    view = finder.findRequiredView(source, R.id.amount, "field 'amount'");
    target.amount = finder.castView(view, R.id.amount, "field 'amount'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.time, "field 'time'");
    target.time = finder.castView(view, R.id.time, "field 'time'");
  }

  @Override public void unbind(T target) {
    target.image = null;
    target.name = null;
    target.tel = null;
    target.amount = null;
    target.price = null;
    target.time = null;
  }
}
