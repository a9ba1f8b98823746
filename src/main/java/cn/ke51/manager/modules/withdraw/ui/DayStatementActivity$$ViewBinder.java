/*
 * Connects DayStatementActivity to its layout. bind looks up each required view by id, casts it
 * into the matching field, and sets click listeners that call preMonth, nextMonth and timeClick.
 * unbind clears those fields again. Both arrow views serve as a field and a click target, while
 * the rl_time view is only a click target.
 */
package cn.ke51.manager.modules.withdraw.ui;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;

public class DayStatementActivity$$ViewBinder<T extends DayStatementActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        // target is final so the anonymous click listeners can call back into it. Each lookup uses
        // findRequiredView, so the layout must contain every id used here. The listeners are
        // ButterKnife debouncing listeners.
        View view;
        target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
        target.mTimeTextView = finder.castView(finder.findRequiredView(source, R.id.time, "field 'mTimeTextView'"), R.id.time, "field 'mTimeTextView'");
        view = finder.findRequiredView(source, R.id.previous_month, "field 'mPreMonthTextView' and method 'preMonth'");
        target.mPreMonthTextView = finder.castView(view, R.id.previous_month, "field 'mPreMonthTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.preMonth();
            }
        });
        view = finder.findRequiredView(source, R.id.next_month, "field 'mNextMonthTextView' and method 'nextMonth'");
        target.mNextMonthTextView = finder.castView(view, R.id.next_month, "field 'mNextMonthTextView'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.nextMonth();
            }
        });
        target.mEmptyView = finder.findRequiredView(source, R.id.empty_view, "field 'mEmptyView'");
        target.mEmptyText = finder.castView(finder.findRequiredView(source, R.id.tv_empty, "field 'mEmptyText'"), R.id.tv_empty, "field 'mEmptyText'");
        view = finder.findRequiredView(source, R.id.rl_time, "method 'timeClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.timeClick();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Only the view fields are set to null; the click listeners stay attached to the views.
        target.mRecyclerView = null;
        target.mTimeTextView = null;
        target.mPreMonthTextView = null;
        target.mNextMonthTextView = null;
        target.mEmptyView = null;
        target.mEmptyText = null;
    }
}
