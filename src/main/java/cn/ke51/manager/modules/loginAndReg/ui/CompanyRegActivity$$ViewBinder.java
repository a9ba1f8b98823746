/*
 * Binds CompanyRegActivity's @Bind fields to their layout views. It routes clicks on both delete
 * icons, the submit button and the industry row to the activity's single onViewClicked, which
 * tells them apart by view id. Each lookup uses findRequiredView, so a layout that lacks any of
 * these ids fails at bind time rather than later with a null field.
 */
package cn.ke51.manager.modules.loginAndReg.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;

public class CompanyRegActivity$$ViewBinder<T extends CompanyRegActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_full_name, "field 'edtFullName'");
    target.edtFullName = finder.castView(view, R.id.edt_full_name, "field 'edtFullName'");
    // The description names both the field and the method, so a missing view's error says what
    // depended on it.
    view = finder.findRequiredView(source, R.id.imv_full_name_delete, "field 'imvFullNameDelete' and method 'onViewClicked'");
    target.imvFullNameDelete = finder.castView(view, R.id.imv_full_name_delete, "field 'imvFullNameDelete'");
    // ButterKnife's DebouncingOnClickListener ignores a click that follows another too quickly, so
    // one double tap does not run onViewClicked twice. Every listener in this binder is wrapped
    // the same way.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.edt_short_name, "field 'edtShortName'");
    target.edtShortName = finder.castView(view, R.id.edt_short_name, "field 'edtShortName'");
    view = finder.findRequiredView(source, R.id.imv_short_name_delete, "field 'imvShortNameDelete' and method 'onViewClicked'");
    target.imvShortNameDelete = finder.castView(view, R.id.imv_short_name_delete, "field 'imvShortNameDelete'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_company_industry, "field 'tvCompanyIndustry'");
    target.tvCompanyIndustry = finder.castView(view, R.id.tv_company_industry, "field 'tvCompanyIndustry'");
    view = finder.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = finder.castView(view, R.id.btn_submit, "field 'btnSubmit'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The industry row has a click handler but no field, so only the listener is attached.
    view = finder.findRequiredView(source, R.id.ll_company_industry, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Only the fields are cleared; the click listeners set in bind stay on the views.
   */
  @Override
  public void unbind(T target) {
    target.edtFullName = null;
    target.imvFullNameDelete = null;
    target.edtShortName = null;
    target.imvShortNameDelete = null;
    target.tvCompanyIndustry = null;
    target.btnSubmit = null;
  }
}
