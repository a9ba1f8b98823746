/*
 * Looks up the name, price and stock views of a product specification row by id, assigns them to
 * the holder and nulls them on unbind.
 */
package cn.ke51.manager.modules.productManage.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class ProductSpecAdapter$ViewHolder$$ViewBinder<T extends ProductSpecAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // All three lookups are required, and each failure reports the missing field by name.
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.stock_num, "field 'stock_num'");
    target.stock_num = finder.castView(view, R.id.stock_num, "field 'stock_num'");
  }

  @Override public void unbind(T target) {
    target.name = null;
    target.price = null;
    target.stock_num = null;
  }
}
