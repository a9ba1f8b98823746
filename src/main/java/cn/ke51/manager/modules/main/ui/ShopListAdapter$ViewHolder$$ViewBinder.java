/*
 * Binds the shop row's image and two text views from the item layout into a
 * ShopListAdapter.ViewHolder, casting each one to its field type, and nulls them on unbind. Every
 * lookup is required, so a row layout missing one of the three ids fails the bind instead of
 * leaving a field null.
 */
package cn.ke51.manager.modules.main.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

// Generated code from Butter Knife. Do not modify!
public class ShopListAdapter$ViewHolder$$ViewBinder<T extends cn.ke51.manager.modules.main.ui.ShopListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_shop, "field 'iv_shop'");
    target.iv_shop = finder.castView(view, R.id.iv_shop, "field 'iv_shop'");
    view = finder.findRequiredView(source, R.id.tv_shop_title, "field 'tv_shop_title'");
    target.tv_shop_title = finder.castView(view, R.id.tv_shop_title, "field 'tv_shop_title'");
    view = finder.findRequiredView(source, R.id.tv_shop_sub_title, "field 'tv_shop_sub_title'");
    target.tv_shop_sub_title = finder.castView(view, R.id.tv_shop_sub_title, "field 'tv_shop_sub_title'");
  }

  @Override public void unbind(T target) {
    target.iv_shop = null;
    target.tv_shop_title = null;
    target.tv_shop_sub_title = null;
  }
}
