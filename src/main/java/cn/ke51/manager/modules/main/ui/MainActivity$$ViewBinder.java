/*
 * Wires MainActivity's toolbar views to its fields and routes clicks on the two toolbar icons to
 * onViewClicked. bind runs when ButterKnife.bind is called in onCreate, and unbind runs from
 * onDestroy.
 */
package cn.ke51.manager.modules.main.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override 
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Each view is looked up as required and cast to its field's type before it is assigned, so a
    // missing id fails the bind.
    View view;
    view = finder.findRequiredView(source, R.id.main_toolbar_content, "field 'toolbarContent'");
    target.toolbarContent = finder.castView(view, R.id.main_toolbar_content, "field 'toolbarContent'");
    view = finder.findRequiredView(source, R.id.main_toolbar_image, "field 'toolbarImage'");
    target.toolbarImage = finder.castView(view, R.id.main_toolbar_image, "field 'toolbarImage'");
    view = finder.findRequiredView(source, R.id.main_toolbar_spinner, "field 'toolbarSpinner'");
    target.toolbarSpinner = finder.castView(view, R.id.main_toolbar_spinner, "field 'toolbarSpinner'");
    view = finder.findRequiredView(source, R.id.main_toolbar_title_identity, "field 'toolbarTitleIdentity'");
    target.toolbarTitleIdentity = finder.castView(view, R.id.main_toolbar_title_identity, "field 'toolbarTitleIdentity'");
    view = finder.findRequiredView(source, R.id.main_toolbar_title, "field 'toolbarTitle'");
    target.toolbarTitle = finder.castView(view, R.id.main_toolbar_title, "field 'toolbarTitle'");
    view = finder.findRequiredView(source, R.id.iv_overflow, "field 'overflowImage' and method 'onViewClicked'");
    target.overflowImage = finder.castView(view, R.id.iv_overflow, "field 'overflowImage'");
    // Both image views get debounced listeners that call the same onViewClicked, which branches on
    // the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.iv_more, "field 'ivMore' and method 'onViewClicked'");
    target.ivMore = finder.castView(view, R.id.iv_more, "field 'ivMore'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Only the field references are cleared; the click listeners stay on the views.
   */
  @Override public void unbind(T target) {
    target.toolbarContent = null;
    target.toolbarImage = null;
    target.toolbarSpinner = null;
    target.toolbarTitleIdentity = null;
    target.toolbarTitle = null;
    target.overflowImage = null;
    target.ivMore = null;
  }
}
