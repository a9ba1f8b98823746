/*
 * Looks up the required text1 view in a row's source, casts it and stores it in the holder's
 * textView field; unbind clears that field again. IndustryListAdapter.ViewHolder triggers this
 * through ButterKnife.bind in its constructor.
 */
package cn.ke51.manager.modules.loginAndReg.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class IndustryListAdapter$ViewHolder$$ViewBinder<T extends IndustryListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.text1, "field 'textView'");
    target.textView = finder.castView(view, R.id.text1, "field 'textView'");
  }

  @Override
  public void unbind(T target) {
    target.textView = null;
  }
}
