/*
 * Fills the eight view fields of a GroupSendRecordAdapter row holder from its inflated layout, and
 * clears them again. bind looks up each view by resource id through the Finder and casts it to the
 * field's type. unbind sets every field back to null.
 */
package cn.ke51.manager.modules.promotion.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

import com.github.aakira.expandablelayout.ExpandableRelativeLayout;

public class GroupSendRecordAdapter$ViewHolder$$ViewBinder<T extends GroupSendRecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each lookup is required. If the row layout lacks one of these ids, findRequiredView fails with
   * the quoted field name in its message, so the layout must hold all eight ids with views of
   * matching types.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.create_time, "field 'create_time'");
    target.create_time = finder.castView(view, R.id.create_time, "field 'create_time'");
    view = finder.findRequiredView(source, R.id.people_num, "field 'people_num'");
    target.people_num = finder.castView(view, R.id.people_num, "field 'people_num'");
    view = finder.findRequiredView(source, R.id.status, "field 'status'");
    target.status = finder.castView(view, R.id.status, "field 'status'");
    view = finder.findRequiredView(source, R.id.remark, "field 'remark'");
    target.remark = finder.castView(view, R.id.remark, "field 'remark'");
    view = finder.findRequiredView(source, R.id.expand_rl_remark, "field 'expand_rl_remark'");
    target.expand_rl_remark = finder.<ExpandableRelativeLayout>castView(view, R.id.expand_rl_remark, "field 'expand_rl_remark'");
    view = finder.findRequiredView(source, R.id.iv_arrow, "field 'iv_arrow'");
    target.iv_arrow = finder.<ImageView>castView(view, R.id.iv_arrow, "field 'iv_arrow'");
    view = finder.findRequiredView(source, R.id.ll_status, "field 'll_status'");
    target.ll_status = finder.<LinearLayout>castView(view, R.id.ll_status, "field 'll_status'");
  }

  /**
   * Sets the same eight fields that bind assigned back to null, so the holder no longer refers to
   * the row's views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.create_time = null;
    target.people_num = null;
    target.status = null;
    target.remark = null;
    target.expand_rl_remark = null;
    target.iv_arrow = null;
    target.ll_status = null;
  }
}
