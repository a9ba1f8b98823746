/*
 * Connects the date and income fields of a day-statement sticky header holder to their views and
 * clears them on unbind. Each view is required, so a header layout lacking either id, or holding
 * another view type there, makes bind fail naming the field.
 */
package cn.ke51.manager.modules.withdraw.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class DayStatementAdapter$HeadViewHolder$$ViewBinder<T extends DayStatementAdapter.HeadViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.date, "field 'date'");
        target.date = (TextView) finder.castView(view, R.id.date, "field 'date'");
        view = finder.findRequiredView(source, R.id.income, "field 'income'");
        target.income = (TextView) finder.castView(view, R.id.income, "field 'income'");
    }

    @Override
    public void unbind(T target) {
        target.date = null;
        target.income = null;
    }
}
