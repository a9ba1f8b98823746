/*
 * Connects LoginActivity's view fields to the layout IDs of activity_login and sends clicks on the
 * three clear icons and the company icon to onViewClicked. bind runs from ButterKnife.bind in
 * onCreate, and unbind runs from ButterKnife.unbind in onDestroy.
 */
package cn.ke51.manager.modules.loginAndReg.ui;

import android.view.View;

public class LoginActivity$$ViewBinder<T extends cn.ke51.manager.modules.loginAndReg.ui.LoginActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each view is looked up by its ID in the source, then cast to the field's type. A missing ID
   * stops the bind with an error that names the field in the description string.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, cn.ke51.manager.R.id.edt_phone, "field 'edtPhone'");
    target.edtPhone = finder.castView(view, cn.ke51.manager.R.id.edt_phone, "field 'edtPhone'");
    view = finder.findRequiredView(source, cn.ke51.manager.R.id.imv_phone_delete, "field 'imvPhoneDelete' and method 'onViewClicked'");
    target.imvPhoneDelete = finder.castView(view, cn.ke51.manager.R.id.imv_phone_delete, "field 'imvPhoneDelete'");
    // ButterKnife's debouncing listener ignores a further click that arrives before the previous
    // one has been handled, so a double tap clears the field only once.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, cn.ke51.manager.R.id.edt_pwd, "field 'edtPwd'");
    target.edtPwd = finder.castView(view, cn.ke51.manager.R.id.edt_pwd, "field 'edtPwd'");
    view = finder.findRequiredView(source, cn.ke51.manager.R.id.imv_pwd_delete, "field 'imvPwdDelete' and method 'onViewClicked'");
    target.imvPwdDelete = finder.castView(view, cn.ke51.manager.R.id.imv_pwd_delete, "field 'imvPwdDelete'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The login button and the forgot-password link get no listener here. Their clicks are wired
    // in initView to LoginActivity.onClick.
    view = finder.findRequiredView(source, cn.ke51.manager.R.id.btn_login, "field 'btn_login'");
    target.btn_login = finder.castView(view, cn.ke51.manager.R.id.btn_login, "field 'btn_login'");
    view = finder.findRequiredView(source, cn.ke51.manager.R.id.tv_forget_pwd, "field 'tv_forget_pwd'");
    target.tv_forget_pwd = finder.castView(view, cn.ke51.manager.R.id.tv_forget_pwd, "field 'tv_forget_pwd'");
    // The company icon shares the clear icons' handler. onViewClicked tells them apart by view ID.
    view = finder.findRequiredView(source, cn.ke51.manager.R.id.imv_company_icon, "field 'imvCompanyIcon' and method 'onViewClicked'");
    target.imvCompanyIcon = finder.castView(view, cn.ke51.manager.R.id.imv_company_icon, "field 'imvCompanyIcon'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, cn.ke51.manager.R.id.tv_company_name, "field 'tvCompanyName'");
    target.tvCompanyName = finder.castView(view, cn.ke51.manager.R.id.tv_company_name, "field 'tvCompanyName'");
    view = finder.findRequiredView(source, cn.ke51.manager.R.id.rl_company_info, "field 'rlCompanyInfo'");
    target.rlCompanyInfo = finder.castView(view, cn.ke51.manager.R.id.rl_company_info, "field 'rlCompanyInfo'");
    view = finder.findRequiredView(source, cn.ke51.manager.R.id.edt_company_id, "field 'edtCompanyId'");
    target.edtCompanyId = finder.castView(view, cn.ke51.manager.R.id.edt_company_id, "field 'edtCompanyId'");
    view = finder.findRequiredView(source, cn.ke51.manager.R.id.imv_company_id_delete, "field 'imvCompanyIdDelete' and method 'onViewClicked'");
    target.imvCompanyIdDelete = finder.castView(view, cn.ke51.manager.R.id.imv_company_id_delete, "field 'imvCompanyIdDelete'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, cn.ke51.manager.R.id.ll_company, "field 'llCompany'");
    target.llCompany = finder.castView(view, cn.ke51.manager.R.id.ll_company, "field 'llCompany'");
  }

  /**
   * Sets every bound field back to null so the destroyed activity no longer holds the views. Any
   * listener that still fires after this would read null fields.
   */
  @Override public void unbind(T target) {
    target.edtPhone = null;
    target.imvPhoneDelete = null;
    target.edtPwd = null;
    target.imvPwdDelete = null;
    target.btn_login = null;
    target.tv_forget_pwd = null;
    target.imvCompanyIcon = null;
    target.tvCompanyName = null;
    target.rlCompanyInfo = null;
    target.edtCompanyId = null;
    target.imvCompanyIdDelete = null;
    target.llCompany = null;
  }
}
