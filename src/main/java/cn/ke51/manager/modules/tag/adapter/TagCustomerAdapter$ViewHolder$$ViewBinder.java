/*
 * Binds and releases the two views of a customer row holder: bind finds the avatar and name views
 * by id in the given source and casts them into the holder's fields, and unbind sets both fields
 * back to null.
 */
package cn.ke51.manager.modules.tag.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class TagCustomerAdapter$ViewHolder$$ViewBinder<T extends TagCustomerAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.avatar, "field 'avatarImageView'");
    target.avatarImageView = finder.castView(view, R.id.avatar, "field 'avatarImageView'");
    view = finder.findRequiredView(source, R.id.name, "field 'nameTextView'");
    target.nameTextView = finder.castView(view, R.id.name, "field 'nameTextView'");
  }

  @Override public void unbind(T target) {
    target.avatarImageView = null;
    target.nameTextView = null;
  }
}
