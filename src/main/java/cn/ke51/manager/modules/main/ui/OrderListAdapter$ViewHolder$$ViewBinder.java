/*
 * Binds the five views of an order row in OrderListAdapter.ViewHolder by resource id and nulls
 * each field on unbind. The five views are the payment icon, title, price, coupon icon and time.
 * ButterKnife.bind in the holder's constructor runs this before onBindViewHolder reads any field.
 */
package cn.ke51.manager.modules.main.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class OrderListAdapter$ViewHolder$$ViewBinder<T extends OrderListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up as required, so the item_order layout must contain all five ids. Each
   * view is then cast to the declared type of its field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.pay_method, "field 'payMethodImage'");
    target.payMethodImage = finder.castView(view, R.id.pay_method, "field 'payMethodImage'");
    view = finder.findRequiredView(source, R.id.title, "field 'titleTextView'");
    target.titleTextView = finder.castView(view, R.id.title, "field 'titleTextView'");
    view = finder.findRequiredView(source, R.id.price, "field 'priceTextView'");
    target.priceTextView = finder.castView(view, R.id.price, "field 'priceTextView'");
    view = finder.findRequiredView(source, R.id.coupon, "field 'couponImage'");
    target.couponImage = finder.castView(view, R.id.coupon, "field 'couponImage'");
    view = finder.findRequiredView(source, R.id.time, "field 'timeTextView'");
    target.timeTextView = finder.castView(view, R.id.time, "field 'timeTextView'");
  }

  @Override public void unbind(T target) {
    target.payMethodImage = null;
    target.titleTextView = null;
    target.priceTextView = null;
    target.couponImage = null;
    target.timeTextView = null;
  }
}
