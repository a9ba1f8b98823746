/*
 * Connects the tel, create_time, price and status fields of a share-record row holder to the views
 * with the same ids. unbind nulls them so the holder drops its view references.
 */
package cn.ke51.manager.modules.withdraw.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;

import cn.ke51.manager.R;

public class ShareRecordAdapter$ViewHolder$$ViewBinder<T extends ShareRecordAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {

    @Override
    public void bind(ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails naming the field when the layout lacks the id, and castView fails
        // when the view is not a TextView.
        view = finder.findRequiredView(source, R.id.tel, "field 'tel'");
        target.tel = (TextView) finder.castView(view, R.id.tel, "field 'tel'");
        view = finder.findRequiredView(source, R.id.create_time, "field 'create_time'");
        target.create_time = (TextView) finder.castView(view, R.id.create_time, "field 'create_time'");
        view = finder.findRequiredView(source, R.id.price, "field 'price'");
        target.price = (TextView) finder.castView(view, R.id.price, "field 'price'");
        view = finder.findRequiredView(source, R.id.status, "field 'status'");
        target.status = (TextView) finder.castView(view, R.id.status, "field 'status'");
    }

    @Override
    public void unbind(T target) {
        target.tel = null;
        target.create_time = null;
        target.price = null;
        target.status = null;
    }
}
