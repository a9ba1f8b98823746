/*
 * Looks up the required shop list view by id, casts it to ListView and stores it on the activity;
 * unbind clears that reference so the activity stops holding the view.
 */
package cn.ke51.manager.modules.promotion.ui;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class GroupSendShopActivity$$ViewBinder<T extends GroupSendShopActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_shop, "field 'lvShop'");
    target.lvShop = (ListView) finder.castView(view, R.id.lv_shop, "field 'lvShop'");
  }

  @Override public void unbind(T target) {
    target.lvShop = null;
  }
}
