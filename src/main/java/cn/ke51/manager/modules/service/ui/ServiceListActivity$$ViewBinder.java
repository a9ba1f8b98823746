/*
 * Wires ServiceListActivity's two service grids and the layout that is hidden along with the
 * owned-services grid. bind finds each view by id in the source, casts it and assigns the field,
 * failing if a view is missing.
 */
package cn.ke51.manager.modules.service.ui;

import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.ScrollViewGrid;

public class ServiceListActivity$$ViewBinder<T extends ServiceListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.gv_has, "field 'gvHas'");
    target.gvHas = finder.<ScrollViewGrid>castView(view, R.id.gv_has, "field 'gvHas'");
    view = finder.findRequiredView(source, R.id.gv_more, "field 'gvMore'");
    target.gvMore = finder.<ScrollViewGrid>castView(view, R.id.gv_more, "field 'gvMore'");
    view = finder.findRequiredView(source, R.id.rl_has, "field 'rlHas'");
    target.rlHas = finder.<RelativeLayout>castView(view, R.id.rl_has, "field 'rlHas'");
  }

  /**
   * Nulling the fields releases the views once the activity is unbound.
   */
  @Override public void unbind(T target) {
    target.gvHas = null;
    target.gvMore = null;
    target.rlHas = null;
  }
}
