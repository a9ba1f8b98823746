/*
 * Binds the title, image, price and num views of a DinnerEditAdapter.ViewHolder by resource id and
 * nulls them on unbind. The title and image fields are filled from the order_title and order_image
 * ids, not from ids that match their names.
 */
package cn.ke51.manager.modules.order.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class DinnerEditAdapter$ViewHolder$$ViewBinder<T extends cn.ke51.manager.modules.order.adapter.DinnerEditAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up in source and then cast to its field's type; a missing id or a wrong
   * view type makes bind fail.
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
  }

  @Override public void unbind(T target) {
    target.title = null;
    target.image = null;
    target.price = null;
    target.num = null;
  }
}
