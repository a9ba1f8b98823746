/*
 * Binds and releases the single text view of a tag row holder: bind finds the view with id text1
 * in the source and casts it into textView, and unbind sets that field back to null.
 */
package cn.ke51.manager.modules.tag.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class TagListAdapter$ViewHolder$$ViewBinder<T extends TagListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text1, "field 'textView'");
    target.textView = finder.castView(view, R.id.text1, "field 'textView'");
  }

  @Override public void unbind(T target) {
    target.textView = null;
  }
}
