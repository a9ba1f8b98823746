/*
 * Connects the seven view fields of a PromotionListAdapter row holder to the views of its layout,
 * and releases them. bind finds each view by resource id with the Finder and casts it to TextView
 * or ImageView. unbind nulls the same fields.
 */
package cn.ke51.manager.modules.promotion.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class PromotionListAdapter$ViewHolder$$ViewBinder<T extends PromotionListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Every view is required. A layout missing one of these ids, or holding a view of another type,
   * fails at bind time with a message naming the field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.title, "field 'title'");
    target.title = finder.<TextView>castView(view, R.id.title, "field 'title'");
    view = finder.findRequiredView(source, R.id.sub_title, "field 'sub_title'");
    target.sub_title = finder.<TextView>castView(view, R.id.sub_title, "field 'sub_title'");
    view = finder.findRequiredView(source, R.id.pic_url, "field 'pic_url'");
    target.pic_url = finder.<ImageView>castView(view, R.id.pic_url, "field 'pic_url'");
    view = finder.findRequiredView(source, R.id.deadline, "field 'deadline'");
    target.deadline = finder.<TextView>castView(view, R.id.deadline, "field 'deadline'");
    view = finder.findRequiredView(source, R.id.share, "field 'share'");
    target.share = finder.<TextView>castView(view, R.id.share, "field 'share'");
    view = finder.findRequiredView(source, R.id.send, "field 'send'");
    target.send = finder.<TextView>castView(view, R.id.send, "field 'send'");
    view = finder.findRequiredView(source, R.id.preview, "field 'preview'");
    target.preview = finder.<TextView>castView(view, R.id.preview, "field 'preview'");
  }

  /**
   * Clears exactly the fields that bind set, so the holder no longer refers to its row views.
   */
  @Override public void unbind(T target) {
    target.title = null;
    target.sub_title = null;
    target.pic_url = null;
    target.deadline = null;
    target.share = null;
    target.send = null;
    target.preview = null;
  }
}
