/*
 * Fills the activity's switch, device list and progress bar from the btSwitch, recyclerView and
 * progress ids when ButterKnife.bind runs, and clears all three on unbind. Each findRequiredView
 * fails with the quoted field description if the layout lacks that id, so the layout must define
 * all three views.
 */
package cn.ke51.manager.modules.printer.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

import com.kyleduo.switchbutton.SwitchButton;

public class SearchBtPrinterActivity$$ViewBinder<T extends cn.ke51.manager.modules.printer.ui.SearchBtPrinterActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.btSwitch, "field 'mBtSwitch'");
        target.mBtSwitch = finder.castView(view, R.id.btSwitch, "field 'mBtSwitch'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.progress, "field 'mProgressBar'");
        target.mProgressBar = finder.castView(view, R.id.progress, "field 'mProgressBar'");
    }

    @Override
    public void unbind(T target) {
        // After this runs, the activity's view fields stay null until the next bind.
        target.mBtSwitch = null;
        target.mRecyclerView = null;
        target.mProgressBar = null;
    }
}
