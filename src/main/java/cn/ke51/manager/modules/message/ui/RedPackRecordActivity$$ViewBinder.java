/*
 * Finds the red packet list view and the pull-to-refresh layout by id, casts them into the
 * activity's fields, and sets both back to null on unbind.
 */
package cn.ke51.manager.modules.message.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class RedPackRecordActivity$$ViewBinder<T extends RedPackRecordActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null for a missing id, so a layout without
        // either view stops binding.
        view = finder.findRequiredView(source, R.id.rv_red_pack, "field 'rvRedPack'");
        target.rvRedPack = finder.castView(view, R.id.rv_red_pack, "field 'rvRedPack'");
        view = finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
        target.mPtrFrameLayout = finder.castView(view, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulling drops the activity's references to its views.
        target.rvRedPack = null;
        target.mPtrFrameLayout = null;
    }
}
