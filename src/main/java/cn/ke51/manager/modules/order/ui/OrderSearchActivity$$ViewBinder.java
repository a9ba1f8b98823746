/*
 * Connects OrderSearchActivity's bound fields to its layout views. bind looks up each view id,
 * failing if one is missing, casts the view to the field's type and stores it on the target.
 * unbind clears those fields again. It also routes search button clicks to the activity's onClick.
 */
package cn.ke51.manager.modules.order.ui;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import cn.ke51.manager.R;
import cn.ke51.manager.widget.EmptyViewRecyclerView;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class OrderSearchActivity$$ViewBinder<T extends cn.ke51.manager.modules.order.ui.OrderSearchActivity> implements ButterKnife.ViewBinder<T> {
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'mToolBar'");
        target.mToolBar = (Toolbar) finder.castView(view, R.id.toolbar, "field 'mToolBar'");
        view = finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'");
        target.mRecyclerView = (EmptyViewRecyclerView) finder.castView(view, R.id.recyclerView, "field 'mRecyclerView'");
        view = finder.findRequiredView(source, R.id.et_search, "field 'mSearchEditText'");
        target.mSearchEditText = (EditText) finder.castView(view, R.id.et_search, "field 'mSearchEditText'");
        view = finder.findRequiredView(source, R.id.btn_search, "field 'mSearchButton' and method 'onClick'");
        target.mSearchButton = (Button) finder.castView(view, R.id.btn_search, "field 'mSearchButton'");
        // The debouncing listener forwards a click to onClick and drops rapid repeat clicks.
        view.setOnClickListener(
            new DebouncingOnClickListener() {
                @Override public void doClick(
                    View clickedView
                ) {
                    target.onClick(clickedView);
                }
            });
        view = finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
        target.mPtrFrameLayout = (PtrFrameLayout) finder.castView(view, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    }

    /**
     * Reached through ButterKnife.unbind in onDestroy; after this the fields are null and must not
     * be used.
     */
    @Override public void unbind(T target) {
        target.mToolBar = null;
        target.mRecyclerView = null;
        target.mSearchEditText = null;
        target.mSearchButton = null;
        target.mPtrFrameLayout = null;
    }
}
