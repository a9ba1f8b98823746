/*
 * Binds the registration screen's views into the activity's fields and sends clicks to its click
 * handler. Nine views are looked up in the layout: the phone, code and password fields, the three
 * clear icons, the password label, the get-code button and the commit button. Five of them (the
 * get-code button, the three clear icons and the commit button) forward clicks to the activity's
 * single onViewClicked method, which tells them apart by view id. bind must run before the
 * activity touches any of these fields; unbind clears the same nine fields.
 */
package cn.ke51.manager.modules.loginAndReg.ui;

import android.view.View;

public class RegisterActivity$$ViewBinder<T extends cn.ke51.manager.modules.loginAndReg.ui.RegisterActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  /**
   * Each description string names the field, and the handler where there is one, so the error for
   * a view missing from the layout says which member needed it.
   */
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, cn.ke51.manager.R.id.edt_phone, "field 'edtPhone'");
    // castView casts to the declared type of the receiving field, so a layout view of the wrong
    // class fails here at bind time.
    target.edtPhone = finder.castView(view, cn.ke51.manager.R.id.edt_phone, "field 'edtPhone'");
    view = finder.findRequiredView(source, cn.ke51.manager.R.id.btn_get_code, "field 'btnGetCode' and method 'onViewClicked'");
    target.btnGetCode = finder.castView(view, cn.ke51.manager.R.id.btn_get_code, "field 'btnGetCode'");
    // The debouncing listener drops a second click that arrives before the first has been
    // dispatched, so a double tap cannot fire two code requests.
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // All five click targets share one handler; the view passed through carries the id that
    // onViewClicked switches on.
    view = finder.findRequiredView(source, cn.ke51.manager.R.id.imv_phone_delete, "field 'imvPhoneDelete' and method 'onViewClicked'");
    target.imvPhoneDelete = finder.castView(view, cn.ke51.manager.R.id.imv_phone_delete, "field 'imvPhoneDelete'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    view = finder.findRequiredView(source, cn.ke51.manager.R.id.edt_code, "field 'edtCode'");
    target.edtCode = finder.castView(view, cn.ke51.manager.R.id.edt_code, "field 'edtCode'");
    view = finder.findRequiredView(source, cn.ke51.manager.R.id.imv_code_delete, "field 'imvCodeDelete' and method 'onViewClicked'");
    target.imvCodeDelete = finder.castView(view, cn.ke51.manager.R.id.imv_code_delete, "field 'imvCodeDelete'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
    // The label and the password field get no click listener; the activity attaches text and focus
    // listeners to the field itself.
    view = finder.findRequiredView(source, cn.ke51.manager.R.id.pwd_tip, "field 'pwdTip'");
    target.pwdTip = finder.castView(view, cn.ke51.manager.R.id.pwd_tip, "field 'pwdTip'");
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
    view = finder.findRequiredView(source, cn.ke51.manager.R.id.btn_commit, "field 'btnCommit' and method 'onViewClicked'");
    target.btnCommit = finder.castView(view, cn.ke51.manager.R.id.btn_commit, "field 'btnCommit'");
    view.setOnClickListener(
      new butterknife.internal.DebouncingOnClickListener() {
        @Override public void doClick(
          android.view.View p0
        ) {
          target.onViewClicked(p0);
        }
      });
  }

  /**
   * Only the fields are cleared; the listeners stay attached to the views.
   */
  @Override public void unbind(T target) {
    target.edtPhone = null;
    target.btnGetCode = null;
    target.imvPhoneDelete = null;
    target.edtCode = null;
    target.imvCodeDelete = null;
    target.pwdTip = null;
    target.edtPwd = null;
    target.imvPwdDelete = null;
    target.btnCommit = null;
  }
}
