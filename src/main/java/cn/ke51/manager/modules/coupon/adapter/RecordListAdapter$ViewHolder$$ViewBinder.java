/*
 * ButterKnife binder for RecordListAdapter.ViewHolder. bind finds the name, create_time and price
 * views in the source and assigns them to the holder's three text fields, failing with the field
 * name if any is missing. unbind sets all three to null, so the holder no longer refers to those
 * views.
 */
package cn.ke51.manager.modules.coupon.adapter;

import android.view.View;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class RecordListAdapter$ViewHolder$$ViewBinder<T extends RecordListAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.name, "field 'nameTextView'");
        target.nameTextView = finder.castView(view, R.id.name, "field 'nameTextView'");

        view = finder.findRequiredView(source, R.id.create_time, "field 'timeTextView'");
        target.timeTextView = finder.castView(view, R.id.create_time, "field 'timeTextView'");

        view = finder.findRequiredView(source, R.id.price, "field 'priceTextView'");
        target.priceTextView = finder.castView(view, R.id.price, "field 'priceTextView'");
    }

    @Override public void unbind(T target) {
        target.nameTextView = null;
        target.timeTextView = null;
        target.priceTextView = null;
    }
}
