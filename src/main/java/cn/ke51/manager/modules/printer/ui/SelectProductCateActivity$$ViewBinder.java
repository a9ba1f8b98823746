/*
 * Fills the activity's list, ball loading view and load-state layout from the recyclerView,
 * ballRectangleView and load_state_layout ids when ButterKnife.bind runs, and sets them to null on
 * unbind. findRequiredView fails with the quoted field description if an id is missing, and
 * castView converts each found view to the type of its field.
 */
package cn.ke51.manager.modules.printer.ui;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.ballslogan.BallRectangleView;

public class SelectProductCateActivity$$ViewBinder<T extends cn.ke51.manager.modules.printer.ui.SelectProductCateActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.ballRectangleView, "field 'mBallRectangleView'");
        target.mBallRectangleView = finder.castView(view, R.id.ballRectangleView, "field 'mBallRectangleView'");
        view = finder.findRequiredView(source, R.id.load_state_layout, "field 'mLoadStateLayout'");
        target.mLoadStateLayout = finder.castView(view, R.id.load_state_layout, "field 'mLoadStateLayout'");
    }

    @Override
    public void unbind(T target) {
        // Reached through ButterKnife.unbind in the activity's onDestroy.
        target.mRecyclerView = null;
        target.mBallRectangleView = null;
        target.mLoadStateLayout = null;
    }
}
