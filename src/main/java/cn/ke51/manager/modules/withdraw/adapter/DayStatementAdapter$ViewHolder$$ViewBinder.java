/*
 * Connects the title, amount, create_time and price fields of a day-statement row holder to the
 * views with the same ids, and nulls all four on unbind.
 */
package cn.ke51.manager.modules.withdraw.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class DayStatementAdapter$ViewHolder$$ViewBinder<T extends DayStatementAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Each required lookup fails with a message naming the field if the row layout lacks the
        // id, and castView fails if the view is not a TextView.
        view = finder.findRequiredView(source, R.id.title, "field 'title'");
        target.title = (TextView) finder.castView(view, R.id.title, "field 'title'");
        view = finder.findRequiredView(source, R.id.amount, "field 'amount'");
        target.amount = (TextView) finder.castView(view, R.id.amount, "field 'amount'");
        view = finder.findRequiredView(source, R.id.create_time, "field 'create_time'");
        target.create_time = (TextView) finder.castView(view, R.id.create_time, "field 'create_time'");
        view = finder.findRequiredView(source, R.id.price, "field 'price'");
        target.price = (TextView) finder.castView(view, R.id.price, "field 'price'");
    }

    @Override
    public void unbind(T target) {
        target.title = null;
        target.amount = null;
        target.create_time = null;
        target.price = null;
    }
}
