/*
 * Binds the title, image, price, num and total_price views of a ProductAdapter.ViewHolder by
 * resource id and nulls them on unbind.
 */
package cn.ke51.manager.modules.order.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class ProductAdapter$ViewHolder$$ViewBinder<T extends cn.ke51.manager.modules.order.adapter.ProductAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required: findRequiredView fails when source lacks the id, and castView fails
   * when the view is not the field's type. Both failures name the field in their message.
   */
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.order_title, "field 'title'");
    target.title = finder.castView(view, R.id.order_title, "field 'title'");
    view = finder.findRequiredView(source, R.id.order_image, "field 'image'");
    target.image = finder.castView(view, R.id.order_image, "field 'image'");
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.num, "field 'num'");
    target.num = finder.castView(view, R.id.num, "field 'num'");
    view = finder.findRequiredView(source, R.id.total_price, "field 'total_price'");
    target.total_price = finder.castView(view, R.id.total_price, "field 'total_price'");
  }

  /**
   * Clears the same five fields that bind sets, so the holder keeps no view references afterwards.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.image = null;
    target.price = null;
    target.num = null;
    target.total_price = null;
  }
}
