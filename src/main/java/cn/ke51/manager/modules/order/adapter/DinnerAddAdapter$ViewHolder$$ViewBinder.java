/*
 * Binds the four views of a DinnerAddAdapter.ViewHolder by resource id and clears them again on
 * unbind. bind finds each view in source and casts it to the field's type. The quoted field names
 * are only the text used in the error raised when a view is missing or has the wrong type.
 */
package cn.ke51.manager.modules.order.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.ShoppingView;

public class DinnerAddAdapter$ViewHolder$$ViewBinder<T extends cn.ke51.manager.modules.order.adapter.DinnerAddAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup is required, so a layout without one of these ids makes bind fail instead of
   * leaving a null field.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.product_image, "field 'product_image'");
    target.product_image = finder.castView(view, R.id.product_image, "field 'product_image'");
    view = finder.findRequiredView(source, R.id.product_name, "field 'product_name'");
    target.product_name = finder.castView(view, R.id.product_name, "field 'product_name'");
    view = finder.findRequiredView(source, R.id.product_price, "field 'product_price'");
    target.product_price = finder.castView(view, R.id.product_price, "field 'product_price'");
    view = finder.findRequiredView(source, R.id.shopping_view, "field 'shopping_view'");
    target.shopping_view = finder.castView(view, R.id.shopping_view, "field 'shopping_view'");
  }

  /**
   * Nulls every bound field, so the holder's views must not be used until bind runs again.
   */
  @Override public void unbind(T target) {
    target.product_image = null;
    target.product_name = null;
    target.product_price = null;
    target.shopping_view = null;
  }
}
