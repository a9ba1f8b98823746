/*
 * Connects the staff list holder's two text fields to the text1 and text2 views of its item
 * layout, looking each up as a required view and casting it to TextView, and nulls both fields on
 * unbind so the holder keeps no view references.
 */
package cn.ke51.manager.modules.staffManage.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class StaffListAdapter$ViewHolder$$ViewBinder<T extends StaffListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.text1, "field 'textView'");
        target.textView = finder.castView(view, R.id.text1, "field 'textView'");

        view = finder.findRequiredView(source, R.id.text2, "field 'textView2'");
        target.textView2 = finder.castView(view, R.id.text2, "field 'textView2'");
    }

    @Override
    public void unbind(T target) {
        target.textView = null;
        target.textView2 = null;
    }
}
