/*
 * Connects the staff detail layout to a StaffDetailActivity. bind looks up each view by id in
 * source, casts it to the field's declared type and stores it on the target. It gives the delete
 * button and each editable row a click listener that calls the matching target method. unbind
 * clears the seven view fields but leaves the click listeners attached to their views.
 */
package cn.ke51.manager.modules.staffManage.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;

public class StaffDetailActivity$$ViewBinder<T extends StaffDetailActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required: if the layout lacks an id, ButterKnife fails here and uses the quoted
   * description in its error message. Binding therefore has to run after the activity's content
   * view is set.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.name, "field 'nameTextView'");
    target.nameTextView = finder.<TextView>castView(view, R.id.name, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.tel, "field 'telTextView'");
    target.telTextView = finder.<TextView>castView(view, R.id.tel, "field 'telTextView'");
    view = finder.findRequiredView(source, R.id.password, "field 'passwordTextView'");
    target.passwordTextView = finder.<TextView>castView(view, R.id.password, "field 'passwordTextView'");
    view = finder.findRequiredView(source, R.id.no, "field 'noTextView'");
    target.noTextView = finder.<TextView>castView(view, R.id.no, "field 'noTextView'");
    view = finder.findRequiredView(source, R.id.identity, "field 'identityTextView'");
    target.identityTextView = finder.<TextView>castView(view, R.id.identity, "field 'identityTextView'");
    view = finder.findRequiredView(source, R.id.distribution, "field 'distributionTextView'");
    target.distributionTextView = finder.<TextView>castView(view, R.id.distribution, "field 'distributionTextView'");
    // One lookup serves both the mDeleteButton field and its click handler, which is why the
    // description names both.
    view = finder.findRequiredView(source, R.id.btn_delete, "field 'mDeleteButton' and method 'deleteClick'");
    target.mDeleteButton = finder.<Button>castView(view, R.id.btn_delete, "field 'mDeleteButton'");
    // DebouncingOnClickListener filters rapid repeated taps, so a quick double tap on delete
    // produces one deleteClick call rather than two requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.deleteClick();
      }
    });
    // The rl_* row containers get only a click listener and no field, because the activity never
    // reads them.
    view = finder.findRequiredView(source, R.id.rl_name, "method 'nameClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.nameClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_tel, "method 'telClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.telClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_password, "method 'passwordClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.passwordClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_no, "method 'markClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.markClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_identity, "method 'identityClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.identityClick();
      }
    });
    view = finder.findRequiredView(source, R.id.rl_distribution, "method 'distributionClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.distributionClick();
      }
    });
  }

  /**
   * Only fields are cleared. The anonymous listeners above still refer to target through their
   * captured reference.
   */
  @Override public void unbind(T target) {
    target.nameTextView = null;
    target.telTextView = null;
    target.passwordTextView = null;
    target.noTextView = null;
    target.identityTextView = null;
    target.distributionTextView = null;
    target.mDeleteButton = null;
  }
}
