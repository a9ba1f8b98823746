/*
 * Binds ShopDistributionActivity's list view, loading animation and loading layout to their layout
 * ids, and fails if any view is missing or of the wrong type. unbind clears the three fields
 * again. No click handlers are set here; list taps are wired up in the activity's onCreate.
 */
package cn.ke51.manager.modules.staffManage.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class ShopDistributionActivity$$ViewBinder<T extends cn.ke51.manager.modules.staffManage.ui.ShopDistributionActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_shop, "field 'lvShop'");
    target.lvShop = finder.castView(view, R.id.lv_shop, "field 'lvShop'");
    view = finder.findRequiredView(source, R.id.ballRectangleView, "field 'mBallRectangleView'");
    target.mBallRectangleView = finder.castView(view, R.id.ballRectangleView, "field 'mBallRectangleView'");
    view = finder.findRequiredView(source, R.id.load_state_layout, "field 'mLoadStateLayout'");
    target.mLoadStateLayout = finder.castView(view, R.id.load_state_layout, "field 'mLoadStateLayout'");
  }

  @Override public void unbind(T target) {
    target.lvShop = null;
    target.mBallRectangleView = null;
    target.mLoadStateLayout = null;
  }
}
