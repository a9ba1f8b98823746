/*
 * Connects the six fields of CustomerListAdapter.ViewHolder to views in item_customer. bind finds
 * each view by id in the source, casts it to the field's type and assigns it. unbind clears the
 * same six fields.
 */
package cn.ke51.manager.modules.main.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class CustomerListAdapter$ViewHolder$$ViewBinder<T extends CustomerListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each lookup fails with the quoted field name in its message if the layout has no view with
    // that id, so these ids must match the layout.
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatarImageView'");
    target.avatarImageView = finder.castView(view, R.id.avatar, "field 'avatarImageView'");
    view = finder.findRequiredView(source, R.id.consume_times, "field 'consumeTimesTextView'");
    target.consumeTimesTextView = finder.castView(view, R.id.consume_times, "field 'consumeTimesTextView'");
    view = finder.findRequiredView(source, R.id.name, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.name, "field 'nameTextView'");
    view = finder.findRequiredView(source, R.id.amount, "field 'amountTextView'");
    target.amountTextView = finder.castView(view, R.id.amount, "field 'amountTextView'");
    view = finder.findRequiredView(source, R.id.create_time, "field 'createTimeTextView'");
    target.createTimeTextView = finder.castView(view, R.id.create_time, "field 'createTimeTextView'");
    view = finder.findRequiredView(source, R.id.vip_info, "field 'vipTextView'");
    target.vipTextView = finder.castView(view, R.id.vip_info, "field 'vipTextView'");
  }

  @Override
  public void unbind(final T target) {
    // Clearing the fields drops the holder's references to its views once it is unbound.
    target.avatarImageView = null;
    target.consumeTimesTextView = null;
    target.nameTextView = null;
    target.amountTextView = null;
    target.createTimeTextView = null;
    target.vipTextView = null;
  }
}
