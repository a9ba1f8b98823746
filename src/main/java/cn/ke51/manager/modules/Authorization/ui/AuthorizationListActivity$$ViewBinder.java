/*
 * Looks up the four views of AuthorizationListActivity by resource id and stores them in the
 * activity's package-visible fields. A missing view makes findRequiredView fail, with the quoted
 * field name in the message. unbind sets the same fields back to null.
 */
package cn.ke51.manager.modules.Authorization.ui;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.EmptyViewRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class AuthorizationListActivity$$ViewBinder<T extends AuthorizationListActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tab_select_type, "field 'tabSelectType'");
    target.tabSelectType = (TabLayout) finder.castView(view, R.id.tab_select_type, "field 'tabSelectType'");
    view = finder.findRequiredView(source, R.id.authorization_list, "field 'authorizationList'");
    target.authorizationList = (EmptyViewRecyclerView) finder.castView(view, R.id.authorization_list, "field 'authorizationList'");
    view = finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    target.mPtrFrameLayout = (PtrFrameLayout) finder.castView(view, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    view = finder.findRequiredView(source, R.id.empty_view, "field 'emptyView'");
    target.emptyView = (LinearLayout) finder.castView(view, R.id.empty_view, "field 'emptyView'");
  }

  /**
   * Nulls each field set in bind, so the activity holds no view references after unbinding.
   */
  @Override public void unbind(T target) {
    target.tabSelectType = null;
    target.authorizationList = null;
    target.mPtrFrameLayout = null;
    target.emptyView = null;
  }
}
