/*
 * Binds the image, name and checkbox fields of a SendLabelListAdapter row holder to the views of
 * its layout by resource id, and clears them in unbind.
 */
package cn.ke51.manager.modules.promotion.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class SendLabelListAdapter$ViewHolder$$ViewBinder<T extends SendLabelListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is required and cast to its field's type. A missing id, or a view of another type,
   * fails here with the field name in the message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.imageView, "field 'imageView'");
    target.imageView = finder.<ImageView>castView(view, R.id.imageView, "field 'imageView'");
    view = finder.findRequiredView(source, R.id.name, "field 'name'");
    target.name = finder.<TextView>castView(view, R.id.name, "field 'name'");
    view = finder.findRequiredView(source, R.id.checkbox, "field 'checkbox'");
    target.checkbox = finder.<CheckBox>castView(view, R.id.checkbox, "field 'checkbox'");
  }

  @Override public void unbind(T target) {
    target.imageView = null;
    target.name = null;
    target.checkbox = null;
  }
}
