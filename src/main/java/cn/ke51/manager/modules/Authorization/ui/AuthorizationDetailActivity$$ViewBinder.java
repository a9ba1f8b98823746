/*
 * Connects AuthorizationDetailActivity to its layout: bind looks up each required view by id in
 * source and casts it into the matching activity field, then attaches a click handler to both the
 * refuse and confirm buttons. unbind clears the view fields again. If a required id is missing
 * from the layout, findRequiredView fails with a message naming the field or method that needed
 * it.
 */
package cn.ke51.manager.modules.Authorization.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;

public class AuthorizationDetailActivity$$ViewBinder<T extends AuthorizationDetailActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ll_action, "field 'llAction'");
    target.llAction = finder.castView(view, R.id.ll_action, "field 'llAction'");
    view = finder.findRequiredView(source, R.id.tv_tips, "field 'tvTips'");
    target.tvTips = finder.castView(view, R.id.tv_tips, "field 'tvTips'");
    view = finder.findRequiredView(source, R.id.tv_module, "field 'tvModule'");
    target.tvModule = finder.castView(view, R.id.tv_module, "field 'tvModule'");
    view = finder.findRequiredView(source, R.id.tv_no, "field 'tvNo'");
    target.tvNo = finder.castView(view, R.id.tv_no, "field 'tvNo'");
    view = finder.findRequiredView(source, R.id.tv_staff, "field 'tvStaff'");
    target.tvStaff = finder.castView(view, R.id.tv_staff, "field 'tvStaff'");
    view = finder.findRequiredView(source, R.id.tv_shop_name, "field 'tvShopName'");
    target.tvShopName = finder.castView(view, R.id.tv_shop_name, "field 'tvShopName'");
    view = finder.findRequiredView(source, R.id.tv_time, "field 'tvTime'");
    target.tvTime = finder.castView(view, R.id.tv_time, "field 'tvTime'");
    view = finder.findRequiredView(source, R.id.tv_remark, "field 'tvRemark'");
    target.tvRemark = finder.castView(view, R.id.tv_remark, "field 'tvRemark'");
    // Both buttons route to the same onViewClicked, which tells them apart by view id;
    // DebouncingOnClickListener drops rapid repeated clicks, so a quick double tap does not send
    // two operation requests.
    view = finder.findRequiredView(source, R.id.tv_refuse, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = finder.findRequiredView(source, R.id.tv_confirm, "method 'onViewClicked'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  /**
   * Only the eight view fields are reset here; the click listeners set in bind are not removed.
   */
  @Override public void unbind(T target) {
    target.llAction = null;
    target.tvTips = null;
    target.tvModule = null;
    target.tvNo = null;
    target.tvStaff = null;
    target.tvShopName = null;
    target.tvTime = null;
    target.tvRemark = null;
  }
}
