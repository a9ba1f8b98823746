/*
 * Assigns the price and origin_price TextViews of a MemberCardAdapter.ViewHolder from the row
 * view, and ButterKnife throws if either id is missing from the layout. unbind sets both fields
 * back to null.
 */
package cn.ke51.manager.modules.recharge.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class MemberCardAdapter$ViewHolder$$ViewBinder<T extends MemberCardAdapter.ViewHolder>  implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.price, "field 'price'");
    target.price = finder.castView(view, R.id.price, "field 'price'");
    view = finder.findRequiredView(source, R.id.origin_price, "field 'origin_price'");
    target.origin_price = finder.castView(view, R.id.origin_price, "field 'origin_price'");
  }

  @Override public void unbind(T target) {
    target.price = null;
    target.origin_price = null;
  }
}
