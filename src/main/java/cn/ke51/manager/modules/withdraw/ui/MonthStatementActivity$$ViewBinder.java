/*
 * Looks up the required recyclerView in MonthStatementActivity's layout, stores it in
 * mRecyclerView, and clears that field again on unbind.
 */
package cn.ke51.manager.modules.withdraw.ui;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class MonthStatementActivity$$ViewBinder<T extends MonthStatementActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.mRecyclerView = finder.castView(finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
