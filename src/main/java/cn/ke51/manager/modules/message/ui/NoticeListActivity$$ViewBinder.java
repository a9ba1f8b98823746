/*
 * Finds the notice list view and the pull-to-refresh layout by id, casts them into the activity's
 * fields, and sets both back to null on unbind.
 */
package cn.ke51.manager.modules.message.ui;

import android.view.View;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class NoticeListActivity$$ViewBinder<T extends NoticeListActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails instead of returning null when the id is missing, so a layout
        // without either view stops binding.
        view = finder.findRequiredView(source, R.id.rv_notice, "field 'rvNotice'");
        target.rvNotice = finder.castView(view, R.id.rv_notice, "field 'rvNotice'");
        view = finder.findRequiredView(source, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
        target.mPtrFrameLayout = finder.castView(view, R.id.ptrFrameLayout, "field 'mPtrFrameLayout'");
    }

    @Override
    public void unbind(T target) {
        // Nulling drops the activity's hold on its views.
        target.rvNotice = null;
        target.mPtrFrameLayout = null;
    }
}
