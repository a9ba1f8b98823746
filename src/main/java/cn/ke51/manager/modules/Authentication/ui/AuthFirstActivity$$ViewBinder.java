/*
 * Connects AuthFirstActivity to its layout through ButterKnife. bind looks up each view by
 * resource id inside source, casts it to the field's type and stores it on the target, and unbind
 * clears those same fields. The next-step button is not kept as a field: it only gets a click
 * listener that forwards to the activity's onViewClicked. bind must run before the activity uses
 * any of these fields.
 */
package cn.ke51.manager.modules.Authentication.ui;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.enhancedEditText.EnhancedEditText;

public class AuthFirstActivity$$ViewBinder<T extends AuthFirstActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails with the quoted description if the id is absent from source. Any
    // layout used with this activity must therefore contain all ten field ids plus btn_next_step.
    view = finder.findRequiredView(source, R.id.eet_full_name, "field 'eetFullName'");
    target.eetFullName = finder.castView(view, R.id.eet_full_name, "field 'eetFullName'");
    view = finder.findRequiredView(source, R.id.eet_short_name, "field 'eetShortName'");
    target.eetShortName = finder.castView(view, R.id.eet_short_name, "field 'eetShortName'");
    view = finder.findRequiredView(source, R.id.eet_business_license, "field 'eetBusinessLicense'");
    target.eetBusinessLicense = finder.castView(view, R.id.eet_business_license, "field 'eetBusinessLicense'");
    view = finder.findRequiredView(source, R.id.eet_industry, "field 'eetIndustry'");
    target.eetIndustry = finder.castView(view, R.id.eet_industry, "field 'eetIndustry'");
    view = finder.findRequiredView(source, R.id.eet_address, "field 'eetAddress'");
    target.eetAddress = finder.castView(view, R.id.eet_address, "field 'eetAddress'");
    view = finder.findRequiredView(source, R.id.eet_id_name, "field 'eetIdName'");
    target.eetIdName = finder.castView(view, R.id.eet_id_name, "field 'eetIdName'");
    view = finder.findRequiredView(source, R.id.eet_id_no, "field 'eetIdNo'");
    target.eetIdNo = finder.castView(view, R.id.eet_id_no, "field 'eetIdNo'");
    view = finder.findRequiredView(source, R.id.eet_app_id, "field 'eetAppId'");
    target.eetAppId = finder.castView(view, R.id.eet_app_id, "field 'eetAppId'");
    view = finder.findRequiredView(source, R.id.rl_app_id, "field 'rlAppId'");
    target.rlAppId = finder.castView(view, R.id.rl_app_id, "field 'rlAppId'");
    view = finder.findRequiredView(source, R.id.edt_temp, "field 'edtTemp'");
    target.edtTemp = finder.castView(view, R.id.edt_temp, "field 'edtTemp'");
    // The debouncing listener suppresses rapid repeat clicks, so a quick double tap calls
    // onViewClicked once.
    view = finder.findRequiredView(source, R.id.btn_next_step, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override public void unbind(T target) {
    // Nulls exactly the ten fields that bind assigned, dropping the activity's references to the
    // views. The button has no field, so nothing is cleared for it.
    target.eetFullName = null;
    target.eetShortName = null;
    target.eetBusinessLicense = null;
    target.eetIndustry = null;
    target.eetAddress = null;
    target.eetIdName = null;
    target.eetIdNo = null;
    target.eetAppId = null;
    target.rlAppId = null;
    target.edtTemp = null;
  }
}
