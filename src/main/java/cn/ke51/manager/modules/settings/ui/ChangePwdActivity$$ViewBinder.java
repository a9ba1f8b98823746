/*
 * Connects ChangePwdActivity's layout to its fields and click handlers. bind looks up each id in
 * source through the finder, which fails if a view is missing, and casts the view to the field's
 * type. It attaches a DebouncingOnClickListener that calls saveClick for the save button and calls
 * onViewClicked with the clicked view for either clear icon, which is why onViewClicked switches
 * on the view id. unbind sets every field it filled back to null.
 */
package cn.ke51.manager.modules.settings.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;

public class ChangePwdActivity$$ViewBinder<T extends ChangePwdActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // One local is reused for each lookup, and each listener is attached to the view just found
    // before the next lookup replaces it.
    View view;
    view = finder.findRequiredView(source, R.id.et_origin_pwd, "field 'mOriginPwd'");
    target.mOriginPwd = finder.castView(view, R.id.et_origin_pwd, "field 'mOriginPwd'");
    view = finder.findRequiredView(source, R.id.et_new_pwd, "field 'mNewPwd'");
    target.mNewPwd = finder.castView(view, R.id.et_new_pwd, "field 'mNewPwd'");
    view = finder.findRequiredView(source, R.id.btn_save, "field 'mSaveButton' and method 'saveClick'");
    target.mSaveButton = finder.castView(view, R.id.btn_save, "field 'mSaveButton'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.saveClick();
      }
    });
    view = finder.findRequiredView(source, R.id.imv_origin_pwd_delete, "field 'imvOriginPwdDelete' and method 'onViewClicked'");
    target.imvOriginPwdDelete = finder.castView(view, R.id.imv_origin_pwd_delete, "field 'imvOriginPwdDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.imv_new_pwd_delete, "field 'imvNewPwdDelete' and method 'onViewClicked'");
    target.imvNewPwdDelete = finder.castView(view, R.id.imv_new_pwd_delete, "field 'imvNewPwdDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override public void unbind(T target) {
    target.mOriginPwd = null;
    target.mNewPwd = null;
    target.mSaveButton = null;
    target.imvOriginPwdDelete = null;
    target.imvNewPwdDelete = null;
  }
}
