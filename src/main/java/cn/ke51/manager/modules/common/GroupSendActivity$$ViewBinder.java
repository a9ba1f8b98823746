/*
 * Links GroupSendActivity's three view fields to layout views by id when ButterKnife.bind runs,
 * and sets them back to null on unbind. Each lookup uses findRequiredView. A layout missing
 * recyclerView, edit_search or searchRecyclerView therefore fails at bind time with the field name
 * in the message, instead of leaving a null field.
 */
package cn.ke51.manager.modules.common;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class GroupSendActivity$$ViewBinder<T extends GroupSendActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.mRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.recyclerView, "field 'mRecyclerView'"), R.id.recyclerView, "field 'mRecyclerView'");
        target.mSearchEditText = finder.castView((View) finder.findRequiredView(source, R.id.edit_search, "field 'mSearchEditText'"), R.id.edit_search, "field 'mSearchEditText'");
        target.mSearchRecyclerView = finder.castView((View) finder.findRequiredView(source, R.id.searchRecyclerView, "field 'mSearchRecyclerView'"), R.id.searchRecyclerView, "field 'mSearchRecyclerView'");
    }

    @Override
    public void unbind(T target) {
        target.mRecyclerView = null;
        target.mSearchEditText = null;
        target.mSearchRecyclerView = null;
    }
}
