/*
 * Connects the activity's mRecyclerView to the recyclerView view of its layout when
 * ButterKnife.bind runs, and sets it back to null on unbind. findRequiredView fails with the
 * quoted field description if that id is missing.
 */
package cn.ke51.manager.modules.printer.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class SearchBtDeviceActivity$$ViewBinder<T extends cn.ke51.manager.modules.printer.ui.SearchBtDeviceActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
    }
}
