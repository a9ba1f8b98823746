/*
 * Wires the view with id text1 of a product category row into the holder's textView, and nulls it
 * on unbind.
 */
package cn.ke51.manager.modules.productManage.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class ProductCateAdapter$ViewHolder$$ViewBinder<T extends ProductCateAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Binding fails with an error naming textView if the row has no view with id text1.
    view = finder.findRequiredView(source, R.id.text1, "field 'textView'");
    target.textView = finder.castView(view, R.id.text1, "field 'textView'");
  }

  @Override public void unbind(T target) {
    target.textView = null;
  }
}
