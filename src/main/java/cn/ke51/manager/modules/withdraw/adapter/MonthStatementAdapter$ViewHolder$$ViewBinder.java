/*
 * Connects the five text fields of a month-statement row holder (date, amount, in_price, out_price
 * and fee) to the views with the same ids, and nulls them on unbind.
 */
package cn.ke51.manager.modules.withdraw.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class MonthStatementAdapter$ViewHolder$$ViewBinder<T extends MonthStatementAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // Every lookup is required: a row layout missing one of these ids, or holding a
        // non-TextView under it, makes bind fail with a message naming the field, so the layout
        // and these ids must change together.
        view = finder.findRequiredView(source, R.id.date, "field 'date'");
        target.date = (TextView) finder.castView(view, R.id.date, "field 'date'");
        view = finder.findRequiredView(source, R.id.amount, "field 'amount'");
        target.amount = (TextView) finder.castView(view, R.id.amount, "field 'amount'");
        view = finder.findRequiredView(source, R.id.in_price, "field 'in_price'");
        target.in_price = (TextView) finder.castView(view, R.id.in_price, "field 'in_price'");
        view = finder.findRequiredView(source, R.id.out_price, "field 'out_price'");
        target.out_price = (TextView) finder.castView(view, R.id.out_price, "field 'out_price'");
        view = finder.findRequiredView(source, R.id.fee, "field 'fee'");
        target.fee = (TextView) finder.castView(view, R.id.fee, "field 'fee'");
    }

    @Override
    public void unbind(T target) {
        target.date = null;
        target.amount = null;
        target.in_price = null;
        target.out_price = null;
        target.fee = null;
    }
}
