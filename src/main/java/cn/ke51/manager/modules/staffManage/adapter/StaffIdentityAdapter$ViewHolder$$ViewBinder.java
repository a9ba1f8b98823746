/*
 * Binds the holder's textView field to the item layout's text1 view, failing if that view is
 * missing, and nulls the field on unbind, for use when the identity adapter's holder calls
 * ButterKnife.bind.
 */
package cn.ke51.manager.modules.staffManage.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class StaffIdentityAdapter$ViewHolder$$ViewBinder<T extends StaffIdentityAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.text1, "field 'textView'");
        target.textView = finder.castView(view, R.id.text1, "field 'textView'");

    }

    @Override
    public void unbind(T target) {
        target.textView = null;
    }
}
