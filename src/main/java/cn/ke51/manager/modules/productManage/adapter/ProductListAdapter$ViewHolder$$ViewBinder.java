/*
 * Looks up the five views of a product row (image, name, price, update time and status button) by
 * id and assigns them to the holder. Unbind nulls all five.
 */
package cn.ke51.manager.modules.productManage.adapter;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class ProductListAdapter$ViewHolder$$ViewBinder<T extends ProductListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup is required; a row layout missing any of these ids stops binding with an error
    // naming that field.
    view = finder.findRequiredView(source, R.id.product_image, "field 'product_image'");
    target.product_image = finder.castView(view, R.id.product_image, "field 'product_image'");
    view = finder.findRequiredView(source, R.id.product_name, "field 'product_name'");
    target.product_name = finder.castView(view, R.id.product_name, "field 'product_name'");
    view = finder.findRequiredView(source, R.id.product_price, "field 'product_price'");
    target.product_price = finder.castView(view, R.id.product_price, "field 'product_price'");
    view = finder.findRequiredView(source, R.id.product_update_time, "field 'product_update_time'");
    target.product_update_time = finder.castView(view, R.id.product_update_time, "field 'product_update_time'");
    // castView returns the view as the holder field's type, so product_status must be a Button in
    // the layout.
    view = finder.findRequiredView(source, R.id.product_status, "field 'product_status'");
    target.product_status = finder.castView(view, R.id.product_status, "field 'product_status'");
  }

  @Override public void unbind(T target) {
    target.product_image = null;
    target.product_name = null;
    target.product_price = null;
    target.product_update_time = null;
    target.product_status = null;
  }
}
