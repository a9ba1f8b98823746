/*
 * Fills the three view fields of a StatisticsShopAdapter.ViewHolder from the item layout and
 * clears them again on unbind. findRequiredView fails if an id is absent, naming the quoted field
 * in its message, and castView checks each view's type.
 */
package cn.ke51.manager.modules.statistics;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.RiseProgressBar;

public class StatisticsShopAdapter$ViewHolder$$ViewBinder<T extends StatisticsShopAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.shop_name, "field 'shop_name'");
    target.shop_name = finder.<TextView>castView(view, R.id.shop_name, "field 'shop_name'");
    view = finder.findRequiredView(source, R.id.total, "field 'total'");
    target.total = finder.<TextView>castView(view, R.id.total, "field 'total'");
    view = finder.findRequiredView(source, R.id.progressbar, "field 'progressBar'");
    target.progressBar = finder.<RiseProgressBar>castView(view, R.id.progressbar, "field 'progressBar'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields drops the holder's references to the item views.
    target.shop_name = null;
    target.total = null;
    target.progressBar = null;
  }
}
